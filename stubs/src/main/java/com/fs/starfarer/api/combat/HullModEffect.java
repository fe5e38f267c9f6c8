// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;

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
