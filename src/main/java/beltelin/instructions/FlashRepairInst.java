/*
 * Adds a flat amount to the dynamic insta_repair_fraction mod, 0.15 per unit of level multiplier,
 * and shows it as a percentage.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

class FlashRepairInst extends Instruction
{
    private static final float REPAIR_FRACTION = 0.15f;

    public FlashRepairInst()
    {
        super("flash_repair", 5, 150, 5, Group.LOGISTIC);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String variantId, float level)
    {
        // A logistic multiplier runs from 1.0 to 2.0 across levels 1 to 3, so the added fraction
        // is 0.15 to 0.30, shown as 15% to 30%.
        stats.getDynamic().getMod("insta_repair_fraction").modifyFlat(getName(), REPAIR_FRACTION * level);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float level)
    {
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(), tP(REPAIR_FRACTION * level));
    }
}
