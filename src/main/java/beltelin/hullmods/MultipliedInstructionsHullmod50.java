package beltelin.hullmods;

/**
 * Applies all non-negative Instructions at 0.5 times max-level strength.
 */
public class MultipliedInstructionsHullmod50 extends MultipliedInstructionsHullmod {
    @Override
    protected float effectMultiplier() {
        return 0.50f;
    }
}
