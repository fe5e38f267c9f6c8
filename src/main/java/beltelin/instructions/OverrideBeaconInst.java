/*
 * Boosts objective capture speed and range in proportion to scale. The rate bonus has no cap, but
 * the range bonus is capped. The tooltip uses the same formulas, so it matches the applied values.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

/**
 * Logistic. Objective capture rate +50% per scale, capture range +200 per
 * scale (at most +400).
 */
class OverrideBeaconInst extends Instruction {
    private static final float CAP_RATE_BONUS = 0.5f;
    private static final float CAP_RANGE_BONUS = 200f;
    private static final float MAX_RANGE_BONUS = 400f;

    public OverrideBeaconInst() {
        super("override_beacon", 3, 100, 5, Group.LOGISTIC);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize,
            MutableShipStatsAPI stats, String id, float scale) {
        // Percent bonus grows linearly with scale: scale 1.5 gives 0.5 × 100 × 1.5 = +75%.
        stats.getDynamic().getStat("ship_objective_cap_rate_mult").modifyPercent(
                getName(), CAP_RATE_BONUS * 100f * scale);
        // Flat range is capped: scale 3 gives 600, clamped to 400, while scale 1 gives 200.
        stats.getDynamic().getMod("ship_objective_cap_range_mod").modifyFlat(
                getName(), Math.min(CAP_RANGE_BONUS * scale, MAX_RANGE_BONUS));
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad,
            float scale) {
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                new String[] { tP(CAP_RATE_BONUS * scale), t(Math.min(CAP_RANGE_BONUS * scale, MAX_RANGE_BONUS)) });
    }
}
