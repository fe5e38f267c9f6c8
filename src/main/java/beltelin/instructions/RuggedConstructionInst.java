/*
 * Lowers the dynamic stat dmod_effect_mult by 20% per gachaTier before the ship is created, and
 * reports that amount in its tooltip.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

/**
 * Reduces the effect of d-mods
 */
class RuggedConstructionInst extends Instruction {
    private static final float DMOD_EFFECT_MULT = .20f;

    public RuggedConstructionInst() {
        super("rugged_construction", 5, 200, 5, Group.LOGISTIC);
    }

    @Override
    public void applyEffectsBeforeShipCreation(
            HullSize hullSize, MutableShipStatsAPI stats, String id, float gachaTier) {
        // modifyPercent takes whole percent, hence the 100: tier 1 gives -20 and tier 2 gives -40.
        stats.getDynamic().getStat("dmod_effect_mult").modifyPercent(getName(), -1 * DMOD_EFFECT_MULT * 100 * gachaTier);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float gachaTier) {
        // Passes the same reduction to tP as a fraction, 0.2 at tier 1.
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(), tP(DMOD_EFFECT_MULT * gachaTier));
    }
}
