// Stand-in for the game's combat ship, with its flux tracker, armor grid and system: plain state that the mod's effects change and a test reads back.
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.*;
import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Ship implements ShipAPI, FluxTrackerAPI, ArmorGridAPI, ShipSystemAPI {
    public final String id;
    public final Variant variant;
    public final Stats stats = new Stats();
    public final List<Object> listeners = new ArrayList<>();
    public final List<WeaponAPI> weapons = new ArrayList<>();
    public final Vector2f location = new Vector2f(), velocity = new Vector2f();
    public Vector2f mouseTarget, systemTarget;
    public ShipAPI shipTarget;
    public int owner;
    public float facing, hitpoints = 1000f, maxHitpoints = 1000f, flux, hardFlux, maxFlux = 1000f, armorRating = 1500f;
    public boolean fighter, hulk, phased, overloaded;
    /**
     * The grid here is always four by four; in the game its size follows the hull.
     */
    public final float[][] armor = new float[4][4];
    public Object jitterSource;

    public Ship(String id, Variant variant, int owner) {
        this.id = id; this.variant = variant; this.owner = owner;
        stats.variant = variant;
        for (float[] row : armor) java.util.Arrays.fill(row, getMaxArmorInCell());
    }

    /** Applies the variant's hull mods as the game does when it builds a ship: stats first, then after creation. */
    public Ship build() {
        Map<String, HullModEffect> effects = new LinkedHashMap<>();
        for (String mod : variant.getHullMods()) {
            if (Global.getSettings().getHullModSpec(mod) != null) effects.put(mod, Global.getSettings().getHullModSpec(mod).getEffect());
        }
        effects.forEach((mod, e) -> e.applyEffectsBeforeShipCreation(getHullSize(), stats, mod));
        effects.forEach((mod, e) -> e.applyEffectsAfterShipCreation(this, mod));
        return this;
    }

    public void addListener(Object listener) { listeners.add(listener); }
    public boolean hasListenerOfClass(Class<?> c) { return listeners.stream().anyMatch(c::isInstance); }
    public List<WeaponAPI> getAllWeapons() { return weapons; }
    public ArmorGridAPI getArmorGrid() { return this; }
    public FluxTrackerAPI getFluxTracker() { return this; }
    public float getHullLevel() { return hitpoints / maxHitpoints; }
    public HullSize getHullSize() { return fighter ? HullSize.FIGHTER : variant.getHullSize(); }
    public String getId() { return id; }
    public MutableShipStatsAPI getMutableStats() { return stats; }
    public ShipVariantAPI getVariant() { return variant; }
    public boolean isAlive() { return hitpoints > 0 && !hulk; }
    public boolean isFighter() { return fighter; }
    public boolean isHulk() { return hulk; }
    public boolean isPhased() { return phased; }
    /**
     * Always false in this stub, while the game returns true for a piece broken off a ship.
     */
    public boolean isPiece() { return false; }
    /**
     * Ignored here; in the game this changes how transparent the ship is drawn.
     */
    public void setExtraAlphaMult2(float mult) {}
    public void setJitter(Object source, Color color, float intensity, int copies, float minRange, float range) { jitterSource = source; }
    public void setJitterUnder(Object source, Color color, float intensity, int copies, float minRange, float range) { jitterSource = source; }
    public void syncWithArmorGridState() {}
    public ShipSystemAPI getSystem() { return this; }
    public Vector2f getMouseTarget() { return mouseTarget; }
    public ShipAPI getShipTarget() { return shipTarget; }
    public Vector2f getTargetLoc() { return systemTarget; }
    public Vector2f getLocation() { return location; }
    public Vector2f getVelocity() { return velocity; }
    public float getFacing() { return facing; }
    public int getOwner() { return owner; }
    public float getHitpoints() { return hitpoints; }
    public float getMaxHitpoints() { return maxHitpoints; }
    public void setHitpoints(float hitpoints) { this.hitpoints = hitpoints; }

    public boolean isOverloadedOrVenting() { return overloaded; }
    public boolean isOverloaded() { return overloaded; }
    public float getFluxLevel() { return flux / maxFlux; }
    public float getMaxFlux() { return maxFlux; }
    public float getHardFlux() { return hardFlux; }
    public void setHardFlux(float flux) { hardFlux = flux; }
    public float getCurrFlux() { return flux; }
    public void setCurrFlux(float flux) { this.flux = flux; }
    public boolean increaseFlux(float amount, boolean hard) { flux = Math.min(maxFlux, flux + amount); if (hard) hardFlux = Math.min(flux, hardFlux + amount); return true; }

    public float[][] getGrid() { return armor; }
    public float getArmorValue(int x, int y) { return armor[x][y]; }
    public void setArmorValue(int x, int y, float value) { armor[x][y] = value; }
    /** A cell holds a fifteenth of the armor rating with its bonus. */
    public float getMaxArmorInCell() { return stats.getArmorBonus().computeEffective(armorRating) / 15f; }
}
