/*
 * Scales weapon damage, hull and armor by a percentage derived from the boss compute value,
 * multiplies peak CR duration by 101, and multiplies the explosion damage and radius dynamic stats
 * by zero.
 */
package beltelin.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import beltelin.faction.LUtils;

public class BeltelinBossModuleHullmod extends BaseHullMod {

    @Override
    public void applyEffectsBeforeShipCreation(HullSize size, MutableShipStatsAPI stats, String id) {
        // Bonus percentage grows as the boss compute value shrinks below 1
        float p = (100f * ((1f / LUtils.getBossCompute()) - 1f));
        // Weights applied to p: a compute of 0.5 gives p = 100, so weapon damage gains 40%, hull
        // 20% and armor 5%; a compute of 2 gives p = -50 and weapon damage loses 20%.
        float weapon = 0.4f;
        float hull = 0.2f;
        float armor = 0.05f;

        stats.getBallisticWeaponDamageMult().modifyPercent(id, p * weapon);
        stats.getEnergyWeaponDamageMult().modifyPercent(id, p * weapon);
        stats.getMissileWeaponDamageMult().modifyPercent(id, p * weapon);
        stats.getHullBonus().modifyPercent(id, p * hull);
        stats.getArmorBonus().modifyPercent(id, p * armor);
        stats.getPeakCRDuration().modifyPercent(id, 10000f);

        stats.getDynamic().getStat( "explosion_damage_mult" ).modifyMult(id, 0f);
        stats.getDynamic().getStat( "explosion_radius_mult" ).modifyMult(id, 0f);
    }
}
