package beltelin.hullmods;

/**
 * Applies all non-negative Instructions at 2 times max-level strength.
 */
public class MultipliedInstructionsHullmod200 extends MultipliedInstructionsHullmod {
    @Override
    protected float effectMultiplier() {
        return 2.00f;
    }
}
