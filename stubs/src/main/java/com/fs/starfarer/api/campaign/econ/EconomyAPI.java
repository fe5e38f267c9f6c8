// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign.econ;

import java.util.*;
import com.fs.starfarer.api.campaign.*;

public interface EconomyAPI {
    List<MarketAPI> getMarketsCopy();
    MarketAPI getMarket(String id);
    void addMarket(MarketAPI market, boolean withJunkAndChatter);
    List<MarketAPI> getMarkets(LocationAPI loc);
}
