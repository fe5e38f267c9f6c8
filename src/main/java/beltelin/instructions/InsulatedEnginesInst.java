package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

// ── Common: Insulated Engines ──────────────────────────────────────────────
// The engine housings vibrate at frequencies below conventional sensor
// resolution. Any observer who lacks Beltelin technology cannot resolve
// the ship at range -- she is present, but outside the radar equations.
//
// Effect: -20 sensor profile (flat) per level.
class InsulatedEnginesInst extends Instruction {

    /**
     * Flat reduction per level. Level 2 subtracts 40 from sensor profile.
     */
    private static final float PROFILE_REDUCTION = 20f;

    public InsulatedEnginesInst() { super("insulated_engines", 2, 50, 1, Group.STANDARD); }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id, float level) {
        // The modifier is keyed by the instruction name, so applying it again replaces the earlier
        // value instead of stacking.
        stats.getSensorProfile().modifyFlat(getName(), -PROFILE_REDUCTION * level);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float level) {
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(), t(PROFILE_REDUCTION * level));
    }
}
