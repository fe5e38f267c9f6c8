// Stand-in for the game's API type com.fs.starfarer.api.fleet.FleetMemberAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.fleet;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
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
