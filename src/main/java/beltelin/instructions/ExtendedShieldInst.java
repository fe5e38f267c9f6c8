/*
 * Widens the shield arc by a flat 60 degrees per unit of magnitude and shows the resulting degrees
 * in the tooltip.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

/**
 * Shield covers a broader arc
 */
class ExtendedShieldInst extends Instruction {

    private static final float SHIELD_ARC_BONUS = 60f;

    public ExtendedShieldInst() {
        super("extended_shield", 4, 150, 2, Instruction.Group.STANDARD);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id, float magnitude) {
        // Adds degrees to the hull's base arc; magnitude 1.5 adds 90.
        stats.getShieldArcBonus().modifyFlat(getName(), SHIELD_ARC_BONUS * magnitude);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI desc, float pad, float magnitude) {
        desc.addPara(effectTemplate(), pad, Misc.getHighlightColor(), t(SHIELD_ARC_BONUS * magnitude));
    }
}
