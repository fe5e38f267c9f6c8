// Stand-in for the game's API type com.fs.starfarer.api.campaign.SectorEntityToken: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.campaign;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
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
