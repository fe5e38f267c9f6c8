/*
 * Adds a percentage range bonus to ballistic, energy and missile weapons, scaled by the effect
 * level, and describes that bonus in a tooltip.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

class WeaponRangeInst extends Instruction {

    private static final float RANGE_BONUS = 0.1f;

    public WeaponRangeInst() { super("weapon_range", 4, 100, 1, Group.STANDARD); }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id, float effectLevel) {
        // Each modifier is keyed by getName(), so reapplying replaces the earlier value instead of
        // stacking; at effect level 0.5 each weapon type gets +5 percent.
        stats.getBallisticWeaponRangeBonus().modifyPercent(getName(), 10f * effectLevel);
        stats.getEnergyWeaponRangeBonus().modifyPercent(getName(), 10f * effectLevel);
        stats.getMissileWeaponRangeBonus().modifyPercent(getName(), 10f * effectLevel);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltipMaker, float pad, float effectLevel) {
        // The shown bonus is RANGE_BONUS times the effect level, a fraction handed to tP, for
        // example 0.05 at level 0.5.
        tooltipMaker.addPara(effectTemplate(), pad, Misc.getHighlightColor(), tP(RANGE_BONUS * effectLevel));
    }
}
