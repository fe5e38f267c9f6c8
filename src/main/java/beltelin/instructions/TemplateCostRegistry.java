package beltelin.instructions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The keyed multiplier registry — one mult per key plus a cap on distinct
 * keys. Kept free of game imports; the floor arrives as a value.
 *
 * <ul>
 *   <li>Re-asserting an existing key never grows the map.</li>
 *   <li>A new key beyond {@link #MAX_KEYS} is refused, and a warning text
 *       is returned for the caller to log.</li>
 * </ul>
 */
public final class TemplateCostRegistry {

    /** Cap on distinct registration keys. */
    public static final int MAX_KEYS = 32;

    /** Insertion-ordered so the combine order is predictable. */
    private static final Map<String, Float> MULTS = new LinkedHashMap<String, Float>();

    private TemplateCostRegistry() {}

    /**
     * Write one key's latest mult. Null or empty keys are ignored.
     *
     * @return null when honored or ignored; otherwise the warning text for the
     *         caller to log.
     */
    public static String set(String key, float mult) {
        if (key == null || key.isEmpty()) return null;
        // The cap only blocks new keys; a registered key can still be updated. Clearing a key
        // frees a slot.
        if (!MULTS.containsKey(key) && MULTS.size() >= MAX_KEYS) {
            return "Beltelin: refusing a scoped Template cost modifier for '" + key
                    + "': this session already holds " + MAX_KEYS
                    + ", which is the cap. That modifier does nothing until the next game load.";
        }
        // Stored raw; sanitizing happens in product(). A value of 1 or more still takes a slot but
        // has no effect.
        MULTS.put(key, mult);
        return null;
    }

    /** Clear a key. No-op if it wasn't registered; no-op on null. */
    public static void clear(String key) {
        if (key == null) return;
        MULTS.remove(key);
    }

    /** Combined product — see {@link TemplateCostMath#scopedProduct}. */
    public static float product(float floor) {
        // Map values come in insertion order.
        return TemplateCostMath.scopedProduct(MULTS.values(), floor);
    }

    /**
     * True when at least one modifier is registered and the floored product
     * is below 1.0.
     */
    public static boolean isActive(float floor) {
        // Empty is checked first because the empty product of 1 would also give false.
        if (MULTS.isEmpty()) return false;
        // False when every entry is 1 or more, or the floor is 1.
        return product(floor) < 1f;
    }

    /** Number of distinct registered modifiers. */
    public static int size() {
        return MULTS.size();
    }

    /** Drop everything. */
    public static void reset() {
        // Frees every slot under the cap.
        MULTS.clear();
    }
}
