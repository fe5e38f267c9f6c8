/*
 * Multiplies the dynamic stats named for explosion damage and explosion radius by 4 and 2, with no
 * magnitude scaling, and shows the added fractions in the tooltip.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

/**
 * Big explosions.
 */
class DyingStarInst extends GachaOnlyInstruction {

    private static final float DAMAGE_MULT = 4;
    private static final float RADIUS_MULT = 2;

    public DyingStarInst() {
        super("dying_star", 10, 400, 10, Group.SPECIAL);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id, float magnitude) {
        // Dynamic stats are looked up by name, so these strings must match the names read
        // elsewhere; magnitude is not used.
        stats.getDynamic().getStat("explosion_damage_mult").modifyMult(getName(), DAMAGE_MULT);
        stats.getDynamic().getStat("explosion_radius_mult").modifyMult(getName(), RADIUS_MULT);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI desc, float pad, float magnitude) {
        // tP receives multiplier minus one, 3 and 1, so the added fraction is shown rather than
        // the multiplier.
        desc.addPara(effectTemplate(), pad, Misc.getHighlightColor(), tP(DAMAGE_MULT - 1), tP(RADIUS_MULT - 1));
    }
}
