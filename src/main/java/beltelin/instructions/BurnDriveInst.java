/*
 * A LOGISTIC-group instruction that adds a flat bonus to maximum burn level, equal to 2 times the
 * level bonus.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

class BurnDriveInst extends Instruction {
    private static final float BURN_BONUS = 2f;

    public BurnDriveInst() {
        super("burn_drive",
                7,
                150,
                5,
                Group.LOGISTIC);
    }

    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id, float levelBonus) {
        // Example: a levelBonus of 1.5 adds 3 burn; the float is passed without rounding, so 1.25
        // adds 2.5.
        stats.getMaxBurnLevel().modifyFlat(getName(), BURN_BONUS * levelBonus);
    }

    /**
     * The tooltip shows the same product that is applied.
     */
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float levelMultiplier) {
        tooltip.addPara(effectTemplate(),
                pad, Misc.getHighlightColor(), new String[] {
                        t(BURN_BONUS * levelMultiplier)
                });
    }
}
