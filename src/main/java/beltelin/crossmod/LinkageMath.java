package beltelin.crossmod;

/**
 * Dependency-free clamps and arithmetic for the Standing Linkage's settings.
 */
public final class LinkageMath {

    /** Upper bound on research points granted per month. */
    public static final int MAX_RP_PER_MONTH = 3;

    /** Upper bound on the ward's damage reduction, in percent. */
    public static final float MAX_WARD_PERCENT = 60f;

    private LinkageMath() {
    }

    public static int clampRpPerMonth(int configured) {
        // Zero or negative means no research points.
        if (configured <= 0) return 0;
        return configured > MAX_RP_PER_MONTH ? MAX_RP_PER_MONTH : configured;
    }

    public static float clampWardPercent(float configured) {
        // NaN fails every comparison and would pass through unchanged, so it is mapped to 0
        // explicitly.
        if (Float.isNaN(configured) || configured <= 0f) return 0f;
        return configured > MAX_WARD_PERCENT ? MAX_WARD_PERCENT : configured;
    }

    public static float wardDamageTakenMult(float configuredPercent) {
        // 15 gives 0.85 and 80 is capped to 60, giving 0.4, so the result is always between 0.4
        // and 1.
        return 1f - (clampWardPercent(configuredPercent) / 100f);
    }

    /** Returns positive infinity instead of dividing by a zero or negative multiplier. */
    public static float effectiveDurabilityMult(float damageTakenMult) {
        // 0.85 gives about 1.18.
        return damageTakenMult <= 0f ? Float.POSITIVE_INFINITY : 1f / damageTakenMult;
    }
}
