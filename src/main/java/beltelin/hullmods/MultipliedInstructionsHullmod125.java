package beltelin.hullmods;

/**
 * Applies all non-negative Instructions at 1.25 times max-level strength.
 */
public class MultipliedInstructionsHullmod125 extends MultipliedInstructionsHullmod {
    @Override
    protected float effectMultiplier() {
        return 1.25f;
    }
}
