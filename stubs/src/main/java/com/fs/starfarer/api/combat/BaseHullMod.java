// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.loading.*;
import com.fs.starfarer.api.ui.*;

public class BaseHullMod implements HullModEffect {
    protected HullModSpecAPI spec;
    /** Stand-in only: the settings hand each hullmod its spec, as the game does when it loads hull_mods.csv. */
    public void init(HullModSpecAPI spec) { this.spec = spec; }
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {}
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {}
    public void applyEffectsToFighterSpawnedByShip(ShipAPI fighter, ShipAPI ship, String id) {}
    public void advanceInCombat(ShipAPI ship, float amount) {}
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {}
    public boolean isApplicableToShip(ShipAPI ship) { return true; }
    public boolean affectsOPCosts() { return false; }
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) { return null; }
}
