/*
 * A negative instruction that multiplies the turn rate of both weapons and beam weapons by 0.4,
 * without regard to the level bonus.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

class BadTurrets extends Instruction {
    private static final float TURN_RATE_MULT = 0.4f;

    public BadTurrets() {
        super("bad_turrets",
                -2,
                50,
                1,
                Group.NEGATIVE);
    }

    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id, float levelBonus) {
        // Both turn-rate stats take the same multiplier and are keyed by the instruction name, so
        // applying it again replaces the modifiers.
        stats.getWeaponTurnRateBonus().modifyMult(getName(), TURN_RATE_MULT);
        stats.getBeamWeaponTurnRateBonus().modifyMult(getName(), TURN_RATE_MULT);
    }

    /**
     * The level multiplier is ignored and the fixed multiplier is shown.
     */
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float levelMultiplier) {
        tooltip.addPara(effectTemplate(),
                pad, Misc.getHighlightColor(), new String[] {
                        tX(TURN_RATE_MULT)
                });
    }
}
