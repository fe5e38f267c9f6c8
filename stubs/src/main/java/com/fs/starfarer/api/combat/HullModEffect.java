// Stand-in for the game's API type com.fs.starfarer.api.combat.HullModEffect: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.combat;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.ui.*;

public interface HullModEffect {
    void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id);
    void applyEffectsAfterShipCreation(ShipAPI ship, String id);
    void applyEffectsToFighterSpawnedByShip(ShipAPI fighter, ShipAPI ship, String id);
    void advanceInCombat(ShipAPI ship, float amount);
    void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec);
    boolean isApplicableToShip(ShipAPI ship);
    boolean affectsOPCosts();
    String getDescriptionParam(int index, ShipAPI.HullSize hullSize);
}
