// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.fleet;

import com.fs.starfarer.api.combat.*;

public interface FleetMemberAPI {
    String getShipName();
    void setShipName(String name);
    ShipVariantAPI getVariant();
    void setVariant(ShipVariantAPI variant, boolean withRefit, boolean withStatsUpdate);
    boolean isMothballed();
    boolean isFighterWing();
    ShipHullSpecAPI getHullSpec();
    RepairTrackerAPI getRepairTracker();
}
