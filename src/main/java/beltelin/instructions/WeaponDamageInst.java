/*
 * Raises ballistic, energy and missile weapon damage by 8% per gachaTier before the ship is
 * created, and shows that bonus in its tooltip.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

/**
 * Strictly increases damage output
 */
class WeaponDamageInst extends Instruction {
    private static final float DAMAGE_BONUS = .08f;

    public WeaponDamageInst() {
        super("weapon_damage", 6, 200, 2, Group.STANDARD);
    }

    @Override
    public void applyEffectsBeforeShipCreation(
            HullSize hullSize, MutableShipStatsAPI stats, String id, float gachaTier) {
        // modifyPercent takes whole percent, hence the 100. Tier 2 adds 16 to each of the three
        // damage stats, all under the getName() key.
        stats.getBallisticWeaponDamageMult().modifyPercent(getName(), DAMAGE_BONUS * 100 * gachaTier);
        stats.getEnergyWeaponDamageMult().modifyPercent(getName(), DAMAGE_BONUS * 100 * gachaTier);
        stats.getMissileWeaponDamageMult().modifyPercent(getName(), DAMAGE_BONUS * 100 * gachaTier);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float gachaTier) {
        // Shown as a fraction, 0.08 at tier 1.
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                tP(DAMAGE_BONUS * gachaTier));
    }
}
