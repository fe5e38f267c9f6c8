// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign.intel.deciv;

import com.fs.starfarer.api.campaign.econ.*;

public class DecivTracker {
    /** Plain stand-in: the market leaves the economy and its faction becomes neutral. */
    public static void decivilize(MarketAPI market, boolean fullDestroy) {
        market.setFactionId("neutral");
        market.setPlayerOwned(false);
    }
}
