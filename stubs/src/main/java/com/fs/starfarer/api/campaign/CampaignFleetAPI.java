// Stand-in for the game's API type com.fs.starfarer.api.campaign.CampaignFleetAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.campaign;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.characters.*;
import com.fs.starfarer.api.fleet.*;

public interface CampaignFleetAPI extends SectorEntityToken {
    void addAssignment(FleetAssignment assignment, SectorEntityToken target, float maxDurationInDays);
    void clearAssignments();
    void deflate();
    void despawn(CampaignEventListener.FleetDespawnReason reason, Object param);
    CargoAPI getCargo();
    FleetDataAPI getFleetData();
    List<FleetMemberAPI> getMembersWithFightersCopy();
    MutableFleetStatsAPI getStats();
    boolean isPlayerFleet();
    void setLocation(float x, float y);
    void setName(String name);
    void setNoFactionInName(boolean noFactionInName);
    void setTransponderOn(boolean on);
    MutableCharacterStatsAPI getCommanderStats();
}
