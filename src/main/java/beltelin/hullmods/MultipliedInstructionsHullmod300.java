/*
 * Scales each non-negative instruction's maximum-level effect by 3, shown as 300%.
 */
package beltelin.hullmods;

public class MultipliedInstructionsHullmod300 extends MultipliedInstructionsHullmod {
    @Override
    protected float effectMultiplier() {
        return 3f;
    }
}
