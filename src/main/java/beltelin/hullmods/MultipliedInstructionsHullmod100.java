package beltelin.hullmods;

/**
 * Applies all non-negative Instructions at 1 times max-level strength.
 */
public class MultipliedInstructionsHullmod100 extends MultipliedInstructionsHullmod {
    @Override
    protected float effectMultiplier() {
        return 1.00f;
    }
}
