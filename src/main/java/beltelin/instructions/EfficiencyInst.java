/*
 * Multiplies monthly supply use and fuel use by 1 - 0.35 * magnitude and shows that multiplier in
 * the tooltip.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

/**
 * Less fuel and supply consumption
 */
class EfficiencyInst extends Instruction {

    private static final float MAINTENANCE_MULT = 0.35f;

    public EfficiencyInst() {
        super("efficiency", 6, 100, 10, Instruction.Group.LOGISTIC);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id, float magnitude) {
        // Magnitude 1 gives 0.65 and magnitude 2 gives 0.3; both stats share the same factor.
        stats.getSuppliesPerMonth().modifyMult(getName(), 1 - MAINTENANCE_MULT * magnitude);
        stats.getFuelUseMod().modifyMult(getName(), 1 - MAINTENANCE_MULT * magnitude);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI desc, float pad, float magnitude) {
        // tX shows the multiplier itself rather than a percent.
        desc.addPara(effectTemplate(), pad, Misc.getHighlightColor(), tX(1 - MAINTENANCE_MULT * magnitude));
    }
}
