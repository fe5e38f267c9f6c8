/*
 * A hullmod that overrides the per-frame combat hook with an empty body.
 */
package beltelin.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;

public class Polymorphic extends BaseHullMod {
    public void advanceInCombat(ShipAPI ship, float amount) {
        return;
    }
}
