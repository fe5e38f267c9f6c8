// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign.listeners;

import com.fs.starfarer.api.impl.campaign.*;

public interface CoreAutoresolveListener {
    void modifyDataForFleet(BattleAutoresolverPluginImpl.FleetAutoresolveData data);
}
