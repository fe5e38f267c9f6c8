/*
 * Adds a flat 2% weapon malfunction chance before the ship is created and shows that figure in the
 * tooltip.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

class GlitchedActuatorsInst extends Instruction
{
    private static final float MALFUNCTION_CHANCE = 0.02f;

    public GlitchedActuatorsInst()
    {
        super("glitched_actuators", -2, 50, 1, Group.NEGATIVE);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize,
            MutableShipStatsAPI stats, String variantId, float level)
    {
        // The level argument is unused. For the NEGATIVE group the multiplier is always 1.0 and
        // the max level is 1, so the value would be the same either way.
        stats.getWeaponMalfunctionChance().modifyFlat(getName(), MALFUNCTION_CHANCE);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float level)
    {
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                tP(MALFUNCTION_CHANCE));
    }
}
