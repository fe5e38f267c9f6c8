package beltelin.hullmods;

/**
 * Applies all non-negative Instructions at 0.75 times max-level strength.
 */
public class MultipliedInstructionsHullmod75 extends MultipliedInstructionsHullmod {
    @Override
    protected float effectMultiplier() {
        return 0.75f;
    }
}
