package beltelin.hullmods;

/**
 * Applies all non-negative Instructions at 1.5 times max-level strength.
 */
public class MultipliedInstructionsHullmod150 extends MultipliedInstructionsHullmod {
    @Override
    protected float effectMultiplier() {
        return 1.50f;
    }
}
