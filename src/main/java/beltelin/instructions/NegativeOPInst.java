/*
 * Only passes fixed values to the base constructor, including a negative first argument. Both
 * hooks are empty, so it changes no stats and adds no tooltip text.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

/**
 * Negative instruction with a negative OP value and no stat effects.
 */
class NegativeOPInst extends Instruction {
    public NegativeOPInst() {
        super("negative_op", -1, 100, 1, Group.NEGATIVE);
    }

    /**
     * No stat changes are made.
     */
    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize,
            MutableShipStatsAPI stats, String id, float scale) {
    }

    /**
     * Adds no tooltip text.
     */
    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad,
            float scale) {
    }
}
