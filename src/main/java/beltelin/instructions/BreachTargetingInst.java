/*
 * Adds a level-scaled percentage to damage against target weapons and engines, capped at +100%.
 * The tooltip computes the same capped value that is applied.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

// Deals more damage to engines and weapons
class BreachTargetingInst extends Instruction {
    private static final float DAMAGE_BONUS = 0.2f;
    private static final float MAX_DAMAGE_BONUS = 1f;

    public BreachTargetingInst() {
        super("breach_targeting",
                5,
                150,
                2,
                Group.STANDARD);
    }

    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id, float levelBonus) {
        // Example: a levelBonus of 3 gives min(0.6, 1) = 0.6, applied as +60%; a levelBonus of 5
        // or more reaches the 100% cap.
        float myBonus = Math.min(DAMAGE_BONUS * levelBonus, MAX_DAMAGE_BONUS);
        // modifyPercent takes whole percentages, which is why the fraction is multiplied by 100.
        stats.getDamageToTargetWeaponsMult().modifyPercent(getName(), myBonus * 100f);
        stats.getDamageToTargetEnginesMult().modifyPercent(getName(), myBonus * 100f);
    }

    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float levelMultiplier) {
        tooltip.addPara(effectTemplate(),
                pad, Misc.getHighlightColor(), new String[] {
                        tP(Math.min(DAMAGE_BONUS * levelMultiplier, MAX_DAMAGE_BONUS))
                });
    }
}
