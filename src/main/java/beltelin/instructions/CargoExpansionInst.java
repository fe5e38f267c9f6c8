/*
 * Raises cargo and fuel capacity by the same percentage, 40% per unit of magnitude, and shows that
 * bonus in the tooltip.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

/**
 * More cargo and fuel space
 */
class CargoExpansionInst extends Instruction {

    private static final float CAPACITY_BONUS = 0.4f;

    public CargoExpansionInst() {
        super("cargo_expansion", 5, 200, 7, Group.LOGISTIC);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id, float magnitude) {
        // CAPACITY_BONUS is a fraction while modifyPercent takes percent points, hence the factor
        // 100; magnitude 1.5 gives +60%.
        stats.getCargoMod().modifyPercent(getName(), CAPACITY_BONUS * 100 * magnitude);
        stats.getFuelMod().modifyPercent(getName(), CAPACITY_BONUS * 100 * magnitude);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI desc, float pad, float magnitude) {
        // tP receives the fraction itself, not the percent value.
        desc.addPara(effectTemplate(), pad, Misc.getHighlightColor(), tP(CAPACITY_BONUS * magnitude));
    }
}
