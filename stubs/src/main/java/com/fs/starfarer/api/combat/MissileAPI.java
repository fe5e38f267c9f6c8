// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;


public interface MissileAPI extends DamagingProjectileAPI {
    DamageAPI getDamage();
    void fadeOutThenIn(float dur);
    void setFlightTime(float time);
    float getMaxFlightTime();
}
