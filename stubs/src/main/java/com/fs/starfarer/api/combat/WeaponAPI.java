// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;


public interface WeaponAPI {
    enum WeaponType { BALLISTIC, ENERGY, MISSILE, LAUNCH_BAY, UNIVERSAL, HYBRID, SYNERGY, COMPOSITE, BUILT_IN, DECORATIVE, SYSTEM, STATION_MODULE }
    enum WeaponSize { SMALL, MEDIUM, LARGE }
    enum AIHints { SYSTEM, ANTI_FTR, USE_VS_FRIGATES, MISSILE_SPREAD }
    WeaponType getType();
    boolean usesAmmo();
    int getAmmo();
    int getMaxAmmo();
    void setAmmo(int ammo);
    boolean isFiring();
}
