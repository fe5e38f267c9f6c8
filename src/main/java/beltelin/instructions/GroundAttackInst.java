/*
 * Grants a flat ground_support bonus that grows with hull size and level multiplier. A static
 * table gives the base value per size, and both the stat hook and the size-specific tooltip read
 * it. The size-free tooltip lists all four sizes through the _effect_sizes template.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.HashMap;
import java.util.Map;

class GroundAttackInst extends Instruction
{
    /**
     * Base bonus per hull size, filled once in the static block below. Only frigate, destroyer,
     * cruiser and capital ship have entries.
     */
    private static Map<ShipAPI.HullSize, Float> bonus = new HashMap<>();

    static
    {
        bonus.put(ShipAPI.HullSize.FRIGATE, 15f);
        bonus.put(ShipAPI.HullSize.DESTROYER, 30f);
        bonus.put(ShipAPI.HullSize.CRUISER, 45f);
        bonus.put(ShipAPI.HullSize.CAPITAL_SHIP, 60f);
    }

    public GroundAttackInst()
    {
        super("ground_attack", 4, 100, 2, Group.STANDARD);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String variantId, float level)
    {
        // Example: a cruiser at multiplier 2 gets 45 × 2 = 90.
        stats.getDynamic().getMod("ground_support").modifyFlat(getName(), bonus.get(hullSize) * level);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, ShipAPI.HullSize hullSize, float level)
    {
        // t truncates, so a cruiser at level 2 (multiplier about 1.161) shows 52, from 45 × 1.161
        // = 52.2.
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(), t(bonus.get(hullSize) * level));
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float level)
    {
        // Used when no hull size is given. It fills the four placeholders in order from frigate to
        // capital ship.
        tooltip.addPara(effectSizesTemplate(), pad, Misc.getHighlightColor(), t(bonus.get(ShipAPI.HullSize.FRIGATE) * level),
                t(bonus.get(ShipAPI.HullSize.DESTROYER) * level), t(bonus.get(ShipAPI.HullSize.CRUISER) * level), t(bonus.get(ShipAPI.HullSize.CAPITAL_SHIP) * level));
    }
}
