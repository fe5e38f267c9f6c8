/*
 * Scales each non-negative instruction's maximum-level effect by 2.25, shown as 225%.
 */
package beltelin.hullmods;

public class MultipliedInstructionsHullmod225 extends MultipliedInstructionsHullmod {
    @Override
    protected float effectMultiplier() {
        return 2.25f;
    }
}
