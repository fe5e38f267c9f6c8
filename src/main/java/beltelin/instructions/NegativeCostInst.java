/*
 * Only passes fixed values to the base constructor. Both hooks are empty, so it changes no stats
 * and adds nothing to the tooltip.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

/**
 * Standard instruction with a negative cost and no stat effects.
 */
class NegativeCostInst extends Instruction {
    public NegativeCostInst() {
        super("negative_cost", 4, -200, 1, Group.STANDARD);
    }

    /**
     * No stat changes are made before ship creation.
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
