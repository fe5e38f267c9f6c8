/*
 * Scales each non-negative instruction's maximum-level effect by 2.5, shown as 250%.
 */
package beltelin.hullmods;

public class MultipliedInstructionsHullmod250 extends MultipliedInstructionsHullmod {
    @Override
    protected float effectMultiplier() {
        return 2.50f;
    }
}
