/*
 * A negative instruction that multiplies flux dissipation by 0.8, a 20% cut, without regard to the
 * level bonus.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

class BadFlux extends Instruction {
    private static final float DISSIPATION_MULT = 0.8f;

    public BadFlux() {
        super("bad_flux",
                -2,
                50,
                1,
                Group.NEGATIVE);
    }

    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id, float levelBonus) {
        // Keyed by the instruction name, so applying it again replaces the modifier instead of
        // stacking it.
        stats.getFluxDissipation().modifyMult(getName(), DISSIPATION_MULT);
    }

    /**
     * The level multiplier is ignored and the fixed multiplier is shown.
     */
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float levelMultiplier) {
        tooltip.addPara(effectTemplate(),
                pad, Misc.getHighlightColor(), new String[] {
                        tX(DISSIPATION_MULT)
                });
    }

}
