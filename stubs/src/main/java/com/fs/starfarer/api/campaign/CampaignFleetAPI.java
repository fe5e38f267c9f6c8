// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;

import java.util.*;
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
