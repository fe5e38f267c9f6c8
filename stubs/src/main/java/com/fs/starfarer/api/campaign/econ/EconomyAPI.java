// Stand-in for the game's API type com.fs.starfarer.api.campaign.econ.EconomyAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.campaign.econ;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.campaign.*;

public interface EconomyAPI {
    List<MarketAPI> getMarketsCopy();
    MarketAPI getMarket(String id);
    void addMarket(MarketAPI market, boolean withJunkAndChatter);
    List<MarketAPI> getMarkets(LocationAPI loc);
}
