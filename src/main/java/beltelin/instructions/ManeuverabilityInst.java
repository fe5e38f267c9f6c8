package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

// ── Common: Maneuverability ────────────────────────────────────────────────
// Beltelin coupling accelerates inertial response. The ship reads her
// own quantum tunneling probability and uses it as a guidance signal --
// she steers through maybes.
//
// Effect: +40% acceleration, +40% turn acceleration (×level);
//         +20% deceleration, +20% max turn rate (×level).
class ManeuverabilityInst extends Instruction {

    private static final float MANEUVER_BONUS = 20f;

    public ManeuverabilityInst() { super("maneuverability", 2, 75, 1, Group.STANDARD); }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id, float level) {
        // Acceleration and turn acceleration get double the base bonus. Level 1 gives +40% and
        // level 2 gives +80%.
        stats.getAcceleration().modifyPercent(getName(), MANEUVER_BONUS * 2 * level);
        // Deceleration and max turn rate get the single base bonus, +20% per level.
        stats.getDeceleration().modifyPercent(getName(), MANEUVER_BONUS * level);

        stats.getTurnAcceleration().modifyPercent(getName(), MANEUVER_BONUS * 2 * level);
        stats.getMaxTurnRate().modifyPercent(getName(), MANEUVER_BONUS * level);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float level) {
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(), tP(0.2f * level));
    }
}
