// Stand-in for the game's combat engine: it holds the ships, listeners and plugins of one battle and, when the launcher or a test advances it, calls them as the game's frame does; damage only lowers hit points.
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.mission.MissionDefinitionAPI;
import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one battle's ships, listeners, plugins and spawned objects in plain lists; advance calls
 * the plugins, then each ship's hull-mod effects and advanceable listeners, looping over copies so
 * callbacks may change the lists.
 */
public class CombatEngine implements CombatEngineAPI, CombatListenerManagerAPI, MissionDefinitionAPI {
    public final List<ShipAPI> ships = new ArrayList<>();
    public final List<Object> listeners = new ArrayList<>();
    public final List<EveryFrameCombatPlugin> plugins = new ArrayList<>();
    public final List<CombatEntityAPI> spawned = new ArrayList<>();
    public final MutableStat timeMult = new MutableStat(1f);
    public boolean paused;
    public float elapsed;

    public ShipAPI add(Ship ship) { ships.add(ship); return ship; }

    /** One combat frame: plugins, then each ship's hull mods and advanceable listeners. */
    public void advance(float amount) {
        elapsed += amount;
        for (EveryFrameCombatPlugin p : new ArrayList<>(plugins)) p.advance(amount, new ArrayList<>());
        for (ShipAPI ship : new ArrayList<>(ships)) {
            for (String mod : new ArrayList<>(ship.getVariant().getHullMods())) {
                if (Global.getSettings().getHullModSpec(mod) != null) Global.getSettings().getHullModSpec(mod).getEffect().advanceInCombat(ship, amount);
            }
            if (ship instanceof Ship) for (Object l : new ArrayList<>(((Ship) ship).listeners)) {
                if (l instanceof com.fs.starfarer.api.combat.listeners.AdvanceableListener) ((com.fs.starfarer.api.combat.listeners.AdvanceableListener) l).advance(amount);
            }
        }
    }

    public void addPlugin(EveryFrameCombatPlugin plugin) { plugins.add(plugin); plugin.init(this); }
    public void addNebulaSmokeParticle(Vector2f loc, Vector2f vel, float size, float endSizeMult, float rampUpFraction, float fullBrightnessFraction, float totalDuration, Color color) {}
    /**
     * Damage only lowers hit points by the raw amount, floored at zero; damage type, EMP, shields
     * and armour are ignored, unlike the game's engine.
     */
    public void applyDamage(CombatEntityAPI target, Vector2f point, float damage, DamageType type, float emp, boolean bypassShields, boolean dealsSoftFlux, Object source) {
        target.setHitpoints(Math.max(0f, target.getHitpoints() - damage));
    }
    public void applyDamageModifiersToSpawnedProjectileWithNullWeapon(ShipAPI source, WeaponAPI.WeaponType type, boolean beam, DamageAPI damage) {}
    public CombatListenerManagerAPI getListenerManager() { return this; }
    public ShipAPI getPlayerShip() { for (ShipAPI s : ships) if (s.getOwner() == 0) return s; return null; }
    public List<ShipAPI> getShips() { return ships; }
    public MutableStat getTimeMult() { return timeMult; }
    public float getTotalElapsedTime(boolean includePaused) { return elapsed; }
    public boolean isEntityInPlay(CombatEntityAPI entity) { return ships.contains(entity) || spawned.contains(entity); }
    public boolean isPaused() { return paused; }
    /**
     * The arc deals its damage through applyDamage and returns null, where the game returns the
     * arc entity.
     */
    public Object spawnEmpArc(ShipAPI damageSource, Vector2f point, CombatEntityAPI pointAnchor, CombatEntityAPI target, DamageType damageType, float damAmount, float empDamAmount, float maxRange, String impactSoundId, float thickness, Color fringe, Color core) {
        applyDamage(target, point, damAmount, damageType, empDamAmount, false, false, damageSource);
        return null;
    }
    public Object spawnEmpArcVisual(Vector2f from, CombatEntityAPI fromAnchor, Vector2f to, CombatEntityAPI toAnchor, float thickness, Color fringe, Color core) { return null; }
    public CombatEntityAPI spawnProjectile(ShipAPI ship, WeaponAPI weapon, String weaponId, Vector2f point, float angle, Vector2f shipVelocity) {
        Projectile p = new Projectile(ship, point);
        spawned.add(p);
        return p;
    }
    public List<Object> getListeners(Class<?> c) { List<Object> out = new ArrayList<>(); for (Object l : listeners) if (c.isInstance(l)) out.add(l); return out; }
    public void addListener(Object listener) { listeners.add(listener); }

    /** A spawned missile or mine. */
    public static class Damage implements DamageAPI {
        public final MutableStat modifier = new MutableStat(1f);
        public final float damage;
        public Damage(float damage) { this.damage = damage; }
        public MutableStat getModifier() { return modifier; }
        public float getDamage() { return damage * modifier.getModifiedValue(); }
    }

    public static class Projectile implements MissileAPI {
        public final ShipAPI source;
        public final Vector2f location, velocity = new Vector2f();
        public final Damage damage = new Damage(100f);
        public float hitpoints = 100f, flightTime;
        public Projectile(ShipAPI source, Vector2f location) { this.source = source; this.location = new Vector2f(location); }
        public ShipAPI getSource() { return source; }
        public DamageAPI getDamage() { return damage; }
        public void fadeOutThenIn(float dur) {}
        public void setFlightTime(float time) { flightTime = time; }
        public float getMaxFlightTime() { return 10f; }
        public Vector2f getLocation() { return location; }
        public Vector2f getVelocity() { return velocity; }
        public float getFacing() { return 0f; }
        public int getOwner() { return source == null ? 1 : source.getOwner(); }
        public float getHitpoints() { return hitpoints; }
        public float getMaxHitpoints() { return 100f; }
        public void setHitpoints(float hitpoints) { this.hitpoints = hitpoints; }
    }
}
