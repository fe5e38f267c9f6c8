package beltelin.hullmods;

/**
 * Applies all non-negative Instructions at 0.25 times max-level strength.
 */
public class MultipliedInstructionsHullmod25 extends MultipliedInstructionsHullmod {
    @Override
    protected float effectMultiplier() {
        return 0.25f;
    }
}
