/*
 * Multiplies a ship's maximum speed before creation by 1 plus 15% per gachaTier, with the bonus
 * capped at 45%. The tooltip shows both the current and the capped multiplier.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

class ShipDrive extends Instruction {
    public static float MAX_SPEED_BONUS_MULT = .15f;
    public static float MAX_MULT = .45f;
    public ShipDrive() {
        super("ship_drive", 4, 100, 2, Group.STANDARD);
    }

    @Override
    public void applyEffectsBeforeShipCreation(
            HullSize hullSize, MutableShipStatsAPI stats, String id, float gachaTier) {
        // Tier 1 gives 1.15 and tier 3 reaches 1.45. Tier 4 would give 1.60 but is held at 1.45.
        stats.getMaxSpeed().modifyMult(getName(), 1 + Math.min(MAX_MULT, MAX_SPEED_BONUS_MULT * gachaTier));
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float gachaTier) {
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                tX(1 + Math.min(MAX_MULT, MAX_SPEED_BONUS_MULT * gachaTier)),
                tX(1 + MAX_MULT));
    }
}
