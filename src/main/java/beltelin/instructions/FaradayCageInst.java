/*
 * Multiplies EMP damage taken by a fixed 1 - 0.8, ignoring magnitude, and shows the 80% reduction
 * in the tooltip.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

/**
 * Reduce EMP damage a huge amount.
 */
class FaradayCageInst extends GachaOnlyInstruction {

    private static final float EMP_REDUCTION = 0.8f;

    public FaradayCageInst() {
        super("faraday_cage", 10, 400, 10, Group.SPECIAL);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize,
                                               MutableShipStatsAPI stats, String id, float magnitude) {
        // The multiplier is about 0.2, so 1000 EMP damage becomes roughly 200.
        stats.getEmpDamageTakenMult().
                modifyMult(getName(), 1 -EMP_REDUCTION); // float funnies
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI desc, float pad, float magnitude) {
        // The reduction fraction, not the multiplier, is shown.
        desc.addPara(effectTemplate(), pad, Misc.getHighlightColor(), tP(EMP_REDUCTION));
    }
}
