/*
 * Raises autofire aim accuracy and scales down both per-shot and maximum recoil, each from the
 * level multiplier, before the ship is created. The tooltip shows the accuracy bonus and the
 * recoil cut as percentages.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

class FireDisciplineInst extends Instruction
{
    private static final float LEADING_BONUS = 0.15f;
    private static final float RECOIL_REDUCTION = 0.15f;
    private static final float MAX_RECOIL_REDUCTION = 0.9f;

    public FireDisciplineInst()
    {
        super("fire_discipline", 4, 100, 1, Group.STANDARD);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String variantId, float level)
    {
        stats.getAutofireAimAccuracy().modifyFlat(getName(), LEADING_BONUS * level);
        // The recoil multiplier is 1 − 0.15 × level, floored at 0.1. A standard multiplier of 3
        // gives 0.55, and the floor only takes over above 6.
        final float recoil = Math.max(1 - MAX_RECOIL_REDUCTION, 1 - RECOIL_REDUCTION * level);
        stats.getRecoilPerShotMult().modifyMult(getName(),recoil);
        stats.getMaxRecoilMult().modifyMult(getName(), recoil);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float level)
    {
        // The min on the reduction mirrors the max on the applied multiplier, so the shown percent
        // matches what is applied.
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                tP(LEADING_BONUS * level), tP(Math.min(MAX_RECOIL_REDUCTION, RECOIL_REDUCTION * level)));
    }
}
