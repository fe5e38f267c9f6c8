// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign.fleets;

import org.lwjgl.util.vector.Vector2f;
import com.fs.starfarer.api.campaign.econ.*;

public class FleetParamsV3 {
    public MarketAPI source;
    public Vector2f locInHyper;
    public String factionId, fleetType;
    public Float qualityOverride;
    public float combatPts, freighterPts, tankerPts, transportPts, linerPts, utilityPts, qualityMod;
    public boolean ignoreMarketFleetSizeMult;
    public int officerNumberBonus, officerLevelBonus;
    public Integer officerLevelLimit;
    public FleetParamsV3(MarketAPI source, Vector2f locInHyper, String factionId, Float qualityOverride, String fleetType,
                         float combatPts, float freighterPts, float tankerPts, float transportPts, float linerPts, float utilityPts, float qualityMod) {
        this.source = source; this.locInHyper = locInHyper; this.factionId = factionId; this.qualityOverride = qualityOverride;
        this.fleetType = fleetType; this.combatPts = combatPts; this.freighterPts = freighterPts; this.tankerPts = tankerPts;
        this.transportPts = transportPts; this.linerPts = linerPts; this.utilityPts = utilityPts; this.qualityMod = qualityMod;
    }
}
