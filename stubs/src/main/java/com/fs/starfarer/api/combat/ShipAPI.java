// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;

public interface ShipAPI extends CombatEntityAPI {
    enum HullSize { DEFAULT, FIGHTER, FRIGATE, DESTROYER, CRUISER, CAPITAL_SHIP }
    void addListener(Object listener);
    boolean hasListenerOfClass(Class<?> c);
    List<WeaponAPI> getAllWeapons();
    ArmorGridAPI getArmorGrid();
    FluxTrackerAPI getFluxTracker();
    float getHullLevel();
    HullSize getHullSize();
    String getId();
    MutableShipStatsAPI getMutableStats();
    ShipVariantAPI getVariant();
    boolean isAlive();
    boolean isFighter();
    boolean isHulk();
    boolean isPhased();
    boolean isPiece();
    void setExtraAlphaMult2(float mult);
    void setJitter(Object source, Color color, float intensity, int copies, float minRange, float range);
    void setJitterUnder(Object source, Color color, float intensity, int copies, float minRange, float range);
    void syncWithArmorGridState();
    ShipSystemAPI getSystem();
    Vector2f getMouseTarget();
    ShipAPI getShipTarget();
}
