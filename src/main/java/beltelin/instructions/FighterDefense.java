/*
 * Cuts the armor, shield and hull damage taken by fighters that a ship launches. The cut scales
 * with the instruction's level multiplier and is capped at three times the base. The ship-creation
 * hook is left empty, and the fighter hook runs because hasApplyEffectsToFighterSpawnedByShip
 * returns true.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

class FighterDefense extends Instruction
{
    private static final float DAMAGE_REDUCTION = 0.20f;

    public FighterDefense()
    {
        super("fighter_defense", 3, 75, 1, Group.STANDARD);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String variantId, float id)
    {
    }

    @Override
    public void applyEffectsToFighterSpawnedByShip(ShipAPI fighter, ShipAPI ship, String id, float level)
    {
        MutableShipStatsAPI stats = fighter.getMutableStats();
        // A multiplier of 1 gives -20% on each of the three stats, and a multiplier of 3 or more
        // gives -60%.
        final float scaledLevel = Math.min(3, level);

        stats.getArmorDamageTakenMult().modifyPercent(getName(), -DAMAGE_REDUCTION * 100 * scaledLevel);
        stats.getShieldDamageTakenMult().modifyPercent(getName(), -DAMAGE_REDUCTION * 100 * scaledLevel);
        stats.getHullDamageTakenMult().modifyPercent(getName(), -DAMAGE_REDUCTION * 100 * scaledLevel);
    }

    @Override
    public boolean hasApplyEffectsToFighterSpawnedByShip()
    {
        return true;
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float level)
    {
        final float scaledLevel = Math.min(3, level);
        // The second value is the fixed 60% that 0.20 × 3 reaches at the cap.
        tooltip.addPara(effectTemplate(), pad,  Misc.getHighlightColor(),
                tP(DAMAGE_REDUCTION * scaledLevel), tP(0.6f));
    }
}
