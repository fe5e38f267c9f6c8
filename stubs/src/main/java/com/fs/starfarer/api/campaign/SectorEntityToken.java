// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;

import org.lwjgl.util.vector.Vector2f;
import com.fs.starfarer.api.campaign.econ.*;
import com.fs.starfarer.api.campaign.rules.*;

public interface SectorEntityToken {
    MarketAPI getMarket();
    MemoryAPI getMemory();
    MemoryAPI getMemoryWithoutUpdate();
    Vector2f getLocation();
    LocationAPI getContainingLocation();
    void setFaction(String factionId);
    FactionAPI getFaction();
    String getId();
    String getName();
    void removeScriptsOfClass(Class<?> c);
}
