/*
 * Adds a flat share to the ship's hard flux dissipation fraction, 0.2 per unit of level
 * multiplier, and states it as a percentage in the tooltip.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

class FluxShuntInst extends Instruction
{
    private static final float HARD_FLUX_DISSIPATION = 0.2f;

    public FluxShuntInst()
    {
        super("flux_shunt", 7, 250, 3, Group.STANDARD);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String variantId, float level)
    {
        // Standard multipliers go from 1.0 to 3.0, so the bonus is 0.2 at level 1 and 0.6 at level
        // 60.
        stats.getHardFluxDissipationFraction().modifyFlat(getName(), HARD_FLUX_DISSIPATION * level);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float level)
    {
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(), tP(HARD_FLUX_DISSIPATION * level));
    }
}
