package beltelin.instructions;

import java.util.Collection;

/**
 * Pure multiplier math for {@link TemplateCostModifiers}. No Starsector
 * imports, so plain {@code java.lang.Float}s are testable outside the game.
 *
 * {@code scopedProduct} keeps bad entries from producing a 0, NaN or
 * negative multiplier.
 */
public final class TemplateCostMath {

    private TemplateCostMath() {}

    /**
     * Product of the per-key multipliers, sanitized and floored.
     *
     * <p>Each input passes through {@link #clampOne}: null, NaN, infinite,
     * non-positive and values of 1 or more count as 1.0, so only
     * reductions enter the product and one bad entry can't NaN the whole
     * product. The final result is clamped to >= the sanitized floor.
     */
    public static float scopedProduct(Collection<Float> mults, float floor) {
        float product = 1f;
        if (mults != null) {
            for (Float m : mults) {
                // Only values in (0,1) count. For {0.8, 0.5, 1.2, null} the product is 0.4.
                product *= clampOne(m);
            }
        }
        float safeFloor = clampFloor(floor);
        // With floor 0.5, that 0.4 becomes 0.5. With no entries the result is 1, since floor never
        // exceeds 1.
        return product < safeFloor ? safeFloor : product;
    }

    /**
     * Scale a multiplier by a base value; a NaN or negative base counts as 0.
     */
    public static float effectiveMult(float base, float multiplier) {
        // A base of -2 or NaN gives 0 whatever the multiplier.
        float safe = Float.isNaN(base) || base < 0f ? 0f : base;
        return safe * multiplier;
    }

    /** Reduction-only: a value strictly between 0 and 1 is kept; null, NaN, infinite or anything else -> 1 (no-op). */
    public static float clampOne(Float m) {
        if (m == null || Float.isNaN(m) || Float.isInfinite(m)) return 1f;
        float v = m;
        if (v >= 1f) return 1f;
        if (v <= 0f) return 1f;
        return v;
    }

    /** The global floor itself: NaN, non-positive or above 1 -> 1.0. */
    public static float clampFloor(float floor) {
        // A floor of 1 allows no reduction at all, so bad settings turn the feature off.
        if (Float.isNaN(floor) || floor <= 0f || floor > 1f) return 1f;
        return floor;
    }
}
