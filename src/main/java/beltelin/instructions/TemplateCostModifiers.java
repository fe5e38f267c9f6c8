package beltelin.instructions;

import com.fs.starfarer.api.Global;

/**
 * Entry point for other mods to cheapen a transformation Template's
 * transform-energy cost through keyed multipliers.
 *
 * Each key holds one value; setting the same key again replaces it. The
 * registry caps the number of distinct keys, and the combined product is
 * floored by a settings value.
 */
public final class TemplateCostModifiers {

    /**
     * Settings key for the floor of the scoped multiplier product. Falls back
     * to 0.5 if the setting can't be read.
     */
    private static final String FLOOR_KEY = "beltelin_template_scoped_mult_floor";
    private static final float FLOOR_FALLBACK = 0.5f;

    private TemplateCostModifiers() {}

    /**
     * Register or update a per-key multiplier. A new key beyond the registry's
     * cap is refused and a warning is logged.
     */
    public static void set(String key, float mult) {
        // The registry returns the text rather than logging it, which keeps it free of game
        // imports.
        String warn = TemplateCostRegistry.set(key, mult);
        if (warn != null) {
            Global.getLogger(TemplateCostModifiers.class).warn(warn);
        }
    }

    /** Clear a key. No-op if it wasn't registered; no-op on null. */
    public static void clear(String key) {
        TemplateCostRegistry.clear(key);
    }

    /**
     * True when at least one modifier is registered and the floored product
     * is below 1.0.
     */
    public static boolean isActive() {
        // Reads the floor on every call, so a changed setting applies at once.
        return TemplateCostRegistry.isActive(floor());
    }

    /**
     * The product actually applied: the product of every registered key's
     * latest mult, floored by the {@link #FLOOR_KEY} setting so stacked modifiers
     * can't drop it below that. Returns 1.0 when nothing is registered.
     */
    public static float getMult() {
        // A floor setting of 0 or below, or above 1, counts as 1 and cancels every reduction.
        return TemplateCostRegistry.product(floor());
    }

    /**
     * Drop every registered modifier.
     */
    public static void resetStaticsForLoad() {
        // The registry is static and otherwise keeps entries across a game load.
        TemplateCostRegistry.reset();
    }

    private static float floor() {
        try {
            // Any failure, such as a missing key, falls back to 0.5 instead of throwing to the
            // caller.
            return Global.getSettings().getFloat(FLOOR_KEY);
        } catch (Throwable t) {
            return FLOOR_FALLBACK;
        }
    }
}
