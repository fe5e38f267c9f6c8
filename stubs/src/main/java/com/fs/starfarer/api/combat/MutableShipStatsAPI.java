// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;


public interface MutableShipStatsAPI {
    MutableStat getAcceleration();
    StatBonus getArmorBonus();
    MutableStat getArmorDamageTakenMult();
    MutableStat getAutofireAimAccuracy();
    MutableStat getBallisticRoFMult();
    StatBonus getBallisticWeaponDamageMult();
    StatBonus getBallisticWeaponFluxCostMod();
    StatBonus getBallisticWeaponRangeBonus();
    StatBonus getBeamWeaponTurnRateBonus();
    StatBonus getCargoMod();
    MutableStat getCriticalMalfunctionChance();
    MutableStat getDamageToTargetEnginesMult();
    MutableStat getDamageToTargetWeaponsMult();
    MutableStat getDeceleration();
    DynamicStatsAPI getDynamic();
    MutableStat getEmpDamageTakenMult();
    MutableStat getEnergyRoFMult();
    StatBonus getEnergyWeaponDamageMult();
    StatBonus getEnergyWeaponFluxCostMod();
    StatBonus getEnergyWeaponRangeBonus();
    MutableStat getEngineMalfunctionChance();
    MutableStat getFluxDissipation();
    StatBonus getFuelMod();
    MutableStat getFuelUseMod();
    MutableStat getHardFluxDissipationFraction();
    StatBonus getHullBonus();
    MutableStat getHullDamageTakenMult();
    MutableStat getMaxBurnLevel();
    MutableStat getMaxRecoilMult();
    MutableStat getMaxSpeed();
    MutableStat getMaxTurnRate();
    MutableStat getMinArmorFraction();
    MutableStat getMissileRoFMult();
    StatBonus getMissileWeaponDamageMult();
    StatBonus getMissileWeaponFluxCostMod();
    StatBonus getMissileWeaponRangeBonus();
    MutableStat getNumFighterBays();
    StatBonus getPeakCRDuration();
    MutableStat getRecoilPerShotMult();
    MutableStat getSensorProfile();
    StatBonus getShieldArcBonus();
    MutableStat getShieldDamageTakenMult();
    MutableStat getSuppliesPerMonth();
    MutableStat getTimeMult();
    MutableStat getTurnAcceleration();
    ShipVariantAPI getVariant();
    MutableStat getWeaponMalfunctionChance();
    StatBonus getWeaponTurnRateBonus();
}
