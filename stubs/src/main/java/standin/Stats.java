// Stand-in for the game's ship, fleet, market and character stats: every stat is a MutableStat or StatBonus that does its arithmetic, so an effect can be read back.
package standin;

import com.fs.starfarer.api.characters.MutableCharacterStatsAPI;
import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.fleet.MutableFleetStatsAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * One object serves as ship, fleet, market and character stats and as its own dynamic stats, so
 * getDynamic().getStat("maxSpeed") and getMaxSpeed() return the same MutableStat. In the game
 * these are separate objects, and a ship's base values come from its hull spec.
 */
public class Stats implements MutableShipStatsAPI, DynamicStatsAPI, MutableFleetStatsAPI, MutableMarketStatsAPI, MutableCharacterStatsAPI {
    /**
     * These fixed bases replace the game's per-hull and per-fleet values. For example, maxSpeed
     * always starts at 100 here, whatever the hull is.
     */
    private static final Map<String, Float> BASE = Map.of("maxSpeed", 100f, "fluxDissipation", 100f, "numFighterBays", 0f,
            "maxBurnLevel", 9f, "suppliesPerMonth", 10f, "sensorProfile", 100f, "commandPoints", 3f, "minArmorFraction", 0.05f,
            "hardFluxDissipationFraction", 0f, "weaponMalfunctionChance", 0f);
    public final Map<String, MutableStat> stats = new HashMap<>();
    public final Map<String, StatBonus> bonuses = new HashMap<>();
    public ShipVariantAPI variant;

    /** A stat missing from the base table starts at 1, a bonus at 0. */
    public MutableStat stat(String id) { return stats.computeIfAbsent(id, k -> new MutableStat(BASE.getOrDefault(k, k.contains("bonus") ? 0f : 1f))); }
    public StatBonus bonus(String id) { return bonuses.computeIfAbsent(id, k -> new StatBonus()); }

    public MutableStat getStat(String id) { return stat(id); }
    public StatBonus getMod(String id) { return bonus(id); }
    public float getValue(String id) { return stat(id).getModifiedValue(); }
    public DynamicStatsAPI getDynamic() { return this; }
    public ShipVariantAPI getVariant() { return variant; }
    public MutableStat getCommandPoints() { return stat("commandPoints"); }

    public MutableStat getAcceleration() { return stat("acceleration"); }
    public StatBonus getArmorBonus() { return bonus("armor"); }
    public MutableStat getArmorDamageTakenMult() { return stat("armorDamageTakenMult"); }
    public MutableStat getAutofireAimAccuracy() { return stat("autofireAimAccuracy"); }
    public MutableStat getBallisticRoFMult() { return stat("ballisticRoFMult"); }
    public StatBonus getBallisticWeaponDamageMult() { return bonus("ballisticWeaponDamageMult"); }
    public StatBonus getBallisticWeaponFluxCostMod() { return bonus("ballisticWeaponFluxCostMod"); }
    public StatBonus getBallisticWeaponRangeBonus() { return bonus("ballisticWeaponRangeBonus"); }
    public StatBonus getBeamWeaponTurnRateBonus() { return bonus("beamWeaponTurnRateBonus"); }
    public StatBonus getCargoMod() { return bonus("cargoMod"); }
    public MutableStat getCriticalMalfunctionChance() { return stat("criticalMalfunctionChance"); }
    public MutableStat getDamageToTargetEnginesMult() { return stat("damageToTargetEnginesMult"); }
    public MutableStat getDamageToTargetWeaponsMult() { return stat("damageToTargetWeaponsMult"); }
    public MutableStat getDeceleration() { return stat("deceleration"); }
    public MutableStat getEmpDamageTakenMult() { return stat("empDamageTakenMult"); }
    public MutableStat getEnergyRoFMult() { return stat("energyRoFMult"); }
    public StatBonus getEnergyWeaponDamageMult() { return bonus("energyWeaponDamageMult"); }
    public StatBonus getEnergyWeaponFluxCostMod() { return bonus("energyWeaponFluxCostMod"); }
    public StatBonus getEnergyWeaponRangeBonus() { return bonus("energyWeaponRangeBonus"); }
    public MutableStat getEngineMalfunctionChance() { return stat("engineMalfunctionChance"); }
    public MutableStat getFluxDissipation() { return stat("fluxDissipation"); }
    public StatBonus getFuelMod() { return bonus("fuelMod"); }
    public MutableStat getFuelUseMod() { return stat("fuelUseMod"); }
    public MutableStat getHardFluxDissipationFraction() { return stat("hardFluxDissipationFraction"); }
    public StatBonus getHullBonus() { return bonus("hull"); }
    public MutableStat getHullDamageTakenMult() { return stat("hullDamageTakenMult"); }
    public MutableStat getMaxBurnLevel() { return stat("maxBurnLevel"); }
    public MutableStat getMaxRecoilMult() { return stat("maxRecoilMult"); }
    public MutableStat getMaxSpeed() { return stat("maxSpeed"); }
    public MutableStat getMaxTurnRate() { return stat("maxTurnRate"); }
    public MutableStat getMinArmorFraction() { return stat("minArmorFraction"); }
    public MutableStat getMissileRoFMult() { return stat("missileRoFMult"); }
    public StatBonus getMissileWeaponDamageMult() { return bonus("missileWeaponDamageMult"); }
    public StatBonus getMissileWeaponFluxCostMod() { return bonus("missileWeaponFluxCostMod"); }
    public StatBonus getMissileWeaponRangeBonus() { return bonus("missileWeaponRangeBonus"); }
    public MutableStat getNumFighterBays() { return stat("numFighterBays"); }
    public StatBonus getPeakCRDuration() { return bonus("peakCRDuration"); }
    public MutableStat getRecoilPerShotMult() { return stat("recoilPerShotMult"); }
    public MutableStat getSensorProfile() { return stat("sensorProfile"); }
    public StatBonus getShieldArcBonus() { return bonus("shieldArc"); }
    public MutableStat getShieldDamageTakenMult() { return stat("shieldDamageTakenMult"); }
    public MutableStat getSuppliesPerMonth() { return stat("suppliesPerMonth"); }
    public MutableStat getTimeMult() { return stat("timeMult"); }
    public MutableStat getTurnAcceleration() { return stat("turnAcceleration"); }
    public MutableStat getWeaponMalfunctionChance() { return stat("weaponMalfunctionChance"); }
    public StatBonus getWeaponTurnRateBonus() { return bonus("weaponTurnRateBonus"); }
}
