package beltelin.hullmods;

/**
 * Applies all non-negative Instructions at 1.75 times max-level strength.
 */
public class MultipliedInstructionsHullmod175 extends MultipliedInstructionsHullmod {
    @Override
    protected float effectMultiplier() {
        return 1.75f;
    }
}
