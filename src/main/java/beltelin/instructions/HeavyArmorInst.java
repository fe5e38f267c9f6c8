/*
 * Multiplies the ship's armor bonus by 1 + 0.1 × level multiplier before creation and shows the
 * factor as a multiplier.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

class HeavyArmorInst extends Instruction
{
    private static final float ARMOR_BONUS = 0.1f;

    public HeavyArmorInst()
    {
        super("heavy_armor", 5, 125, 1, Group.STANDARD);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String variantId, float level)
    {
        // Standard multipliers of 1.0 to 3.0 give ×1.1 to ×1.3. tX rounds to two decimals, so a
        // multiplier of 1.161 shows as 1.12x.
        stats.getArmorBonus().modifyMult(getName(), 1 + ARMOR_BONUS * level);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float level)
    {
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(), tX(1 + ARMOR_BONUS * level));
    }
}
