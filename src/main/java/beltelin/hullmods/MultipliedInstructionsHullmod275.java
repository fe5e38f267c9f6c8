/*
 * Scales each non-negative instruction's maximum-level effect by 2.75, shown as 275%.
 */
package beltelin.hullmods;

public class MultipliedInstructionsHullmod275 extends MultipliedInstructionsHullmod {
    @Override
    protected float effectMultiplier() {
        return 2.75f;
    }
}
