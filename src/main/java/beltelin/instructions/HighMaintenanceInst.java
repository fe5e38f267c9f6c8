/*
 * Doubles the ship's monthly supply use with a fixed multiplier and shows it as 2.0x in the
 * tooltip.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

class HighMaintenanceInst extends Instruction
{
    private static final float SUPPLY_USE_MULT = 2f;

    public HighMaintenanceInst()
    {
        super("high_maintenance", -2, 50, 1, Group.NEGATIVE);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String variantId, float level)
    {
        // The factor ignores level. A NEGATIVE instruction has multiplier 1.0 and max level 1, so
        // no scaling would apply anyway.
        stats.getSuppliesPerMonth().modifyMult(getName(), SUPPLY_USE_MULT);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float level)
    {
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(), tX(SUPPLY_USE_MULT));
    }
}
