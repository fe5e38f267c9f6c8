// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign;

import com.fs.starfarer.api.campaign.*;

public class BattleAutoresolverPluginImpl {
    public static class FleetAutoresolveData {
        public CampaignFleetAPI fleet;
        public float fightingStrength;
    }
}
