/*
 * A negative instruction that sets energy rate of fire to 0.7 times and energy flux cost to 1.3
 * times, the same at every level.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

class BadEnergy extends Instruction {
    private static final float ROF_MULT = 0.7f;
    private static final float FLUX_MULT = 1.3f;

    public BadEnergy() {
        super("bad_energy",
                -1,
                50,
                1,
                Group.NEGATIVE);
    }

    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id, float levelBonus) {
        // Keyed by the instruction name, so applying it again replaces the modifier instead of
        // stacking it.
        stats.getEnergyRoFMult().modifyMult(getName(), ROF_MULT);
        stats.getEnergyWeaponFluxCostMod().modifyMult(getName(), FLUX_MULT);
    }

    /**
     * The level multiplier is ignored and the fixed multipliers are shown.
     */
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float levelMultiplier) {
        tooltip.addPara(effectTemplate(),
                pad, Misc.getHighlightColor(), new String[] {
                        tX(ROF_MULT), tX(FLUX_MULT)
                });
    }
}
