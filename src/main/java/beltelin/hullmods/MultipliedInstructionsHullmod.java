/*
 * Applies every Instruction from Instructions.getOwnInstructions() at its maximum level, scaled by
 * a constant that a subclass supplies, and skips the NEGATIVE group in each hook. Unlike the
 * loadout-based hullmod, it checks no enabled flag and reads no stored level. In combat it ticks
 * the instructions and then sets two jitter effects on the ship, but only on unpaused frames while
 * the ship is alive and is not a piece. The description parameters show "all" and the multiplier
 * as a whole percentage.
 */
package beltelin.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import beltelin.LGlobals;
import beltelin.instructions.Instruction;
import beltelin.instructions.Instructions;

public abstract class MultipliedInstructionsHullmod extends BaseHullMod {

    /**
     * Extra scale on top of each instruction's maximum-level multiplier; each concrete subclass
     * returns a constant.
     */
    abstract protected float effectMultiplier();

    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
        for (Instruction ins : Instructions.getOwnInstructions()) {
            if (ins.getGroup().equals(Instruction.Group.NEGATIVE)) continue;
            // Example: a maximum-level multiplier of 2 under the 2.5 subclass passes 5.0 to the
            // instruction.
            ins.applyEffectsBeforeShipCreation(hullSize, stats, id, ins.getMaxLevelMultiplier() * effectMultiplier());
        }
    }

    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        for (Instruction ins : Instructions.getOwnInstructions()) {
            if (ins.getGroup().equals(Instruction.Group.NEGATIVE)) continue;
            if (ins.hasApplyEffectsAfterShipCreation()) {
                ins.applyEffectsAfterShipCreation(ship, id, ins.getMaxLevelMultiplier() * effectMultiplier());
            }
        }
    }

    // Applies the effects of all non-negative Instructions to individual
    // fighters spawned by the ship.
    public void applyEffectsToFighterSpawnedByShip(ShipAPI ship, ShipAPI fighter, String id) {
        for (Instruction ins : Instructions.getOwnInstructions()) {
            if (ins.getGroup().equals(Instruction.Group.NEGATIVE)) continue;
            if (ins.hasApplyEffectsToFighterSpawnedByShip()) {
                ins.applyEffectsToFighterSpawnedByShip(ship, fighter, id, ins.getMaxLevelMultiplier() * effectMultiplier());
            }
        }
    }

    public void advanceInCombat(ShipAPI ship, float amount) {
        // A paused frame returns before anything runs, so neither the instructions nor the jitter
        // advance.
        if( Global.getCombatEngine().isPaused() ) {
            return;
        }
        // Dead ships and pieces get neither instruction ticks nor jitter.
        if (!ship.isAlive() || ship.isPiece()) return;

        for (Instruction ins : Instructions.getOwnInstructions()) {
            if (ins.getGroup().equals(Instruction.Group.NEGATIVE)) continue;
            if (ins.hasAdvanceInCombat()) {
                ins.advanceInCombat(ship, amount, ins.getMaxLevelMultiplier() * effectMultiplier());
            }
        }

        // Both jitter calls use this hullmod as the source and run again on every frame that
        // passes the checks above.
        ship.setJitter(
                this,
                LGlobals.jitterColor,
                1f,
                2,
                0f,
                15f);
        ship.setJitterUnder(
                this,
                LGlobals.jitterUnderColor,
                1f,
                10,
                0f,
                45f);

    }

    public String getDescriptionParam(int index, HullSize hullSize) {
        if (index == 0) return "all";
        // Example: 2.75 gives (int) 275.0, shown as "275%"; the cast drops any fraction, and any
        // other index gives null.
        if (index == 1) return (int)(100 * effectMultiplier()) + "%";
        return null;
    }

    @Override
    public boolean isApplicableToShip(ShipAPI ship) {
        for (String mod : ship.getVariant().getHullMods()) {
            if (mod.startsWith("beltelin_instructions") && !mod.equals(spec.getId())) return false;
            if (mod.startsWith("beltelin_connection") && !mod.equals(spec.getId())) return false;
        }
        return true;
    }

    @Override
    public boolean affectsOPCosts() {
        return true;
    }
}
