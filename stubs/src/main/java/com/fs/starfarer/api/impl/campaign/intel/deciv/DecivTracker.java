// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.intel.deciv.DecivTracker: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.impl.campaign.intel.deciv;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.campaign.econ.*;

public class DecivTracker {
    /** Plain stand-in: the market leaves the economy and its faction becomes neutral. */
    public static void decivilize(MarketAPI market, boolean fullDestroy) {
        market.setFactionId("neutral");
        market.setPlayerOwned(false);
    }
}
