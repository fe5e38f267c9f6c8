/*
 * Lowers the dynamic fighter_crew_loss_mult stat before the ship is created, by 50% per unit of
 * level multiplier, and shows the same capped figure in the tooltip.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

class FighterRecoveryInst extends Instruction
{
    private static final float CREW_LOSS_MULT = 0.5f;

    public FighterRecoveryInst()
    {
        super("fighter_recovery", 4, 100, 5, Group.LOGISTIC);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String variantId, float rawLevel)
    {
        // The cap of 2 matches a level-3 logistic multiplier (1 + 2 × 0.5), at which the reduction
        // reaches -100%.
        stats.getDynamic().getStat("fighter_crew_loss_mult").modifyPercent(getName(), -CREW_LOSS_MULT * 100 * Math.min(2, rawLevel));
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float rawLevel)
    {
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(), tP(CREW_LOSS_MULT * Math.min(2, rawLevel)));
    }
}
