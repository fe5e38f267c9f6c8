// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;

public interface CombatEngineAPI {
    void addNebulaSmokeParticle(Vector2f loc, Vector2f vel, float size, float endSizeMult, float rampUpFraction, float fullBrightnessFraction, float totalDuration, Color color);
    void applyDamage(CombatEntityAPI target, Vector2f point, float damage, DamageType type, float emp, boolean bypassShields, boolean dealsSoftFlux, Object source);
    void applyDamageModifiersToSpawnedProjectileWithNullWeapon(ShipAPI source, WeaponAPI.WeaponType type, boolean beam, DamageAPI damage);
    CombatListenerManagerAPI getListenerManager();
    ShipAPI getPlayerShip();
    List<ShipAPI> getShips();
    MutableStat getTimeMult();
    float getTotalElapsedTime(boolean includePaused);
    boolean isEntityInPlay(CombatEntityAPI entity);
    boolean isPaused();
    /**
     * Both arc-spawning methods return Object in this stub, while the game returns an
     * EmpArcEntityAPI for the arc it spawns.
     */
    Object spawnEmpArc(ShipAPI damageSource, Vector2f point, CombatEntityAPI pointAnchor, CombatEntityAPI empTargetEntity, DamageType damageType, float damAmount, float empDamAmount, float maxRange, String impactSoundId, float thickness, Color fringe, Color core);
    Object spawnEmpArcVisual(Vector2f from, CombatEntityAPI fromAnchor, Vector2f to, CombatEntityAPI toAnchor, float thickness, Color fringe, Color core);
    CombatEntityAPI spawnProjectile(ShipAPI ship, WeaponAPI weapon, String weaponId, Vector2f point, float angle, Vector2f shipVelocity);
}
