// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign.fleets;

import java.util.*;
import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.campaign.econ.*;

public class FleetFactoryV3 {
    /** Plain stand-in: an empty fleet of the faction. */
    public static CampaignFleetAPI createEmptyFleet(String factionId, String fleetType, MarketAPI market) {
        return new standin.Fleet(factionId, fleetType);
    }
    /** Plain stand-in: one plain cruiser for every 200 combat points, at least one. */
    public static CampaignFleetAPI createFleet(FleetParamsV3 params) {
        CampaignFleetAPI fleet = createEmptyFleet(params.factionId, params.fleetType, params.source);
        for (int i = 0; i < Math.max(1, (int) (params.combatPts / 200f)); i++) fleet.getFleetData().addFleetMember(params.factionId + "_ship_cruiser");
        return fleet;
    }
    public static void addCommanderAndOfficersV2(CampaignFleetAPI fleet, FleetParamsV3 params, Random random, boolean a, boolean b) {}
}
