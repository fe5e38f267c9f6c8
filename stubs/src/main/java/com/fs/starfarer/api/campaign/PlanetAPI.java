// Stand-in for the game's API type com.fs.starfarer.api.campaign.PlanetAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.campaign;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.campaign.econ.*;

public interface PlanetAPI extends SectorEntityToken {
    void addTag(String tag);
    void changeType(String type, Random random);
    PlanetSpecAPI getSpec();
    void setCustomDescriptionId(String id);
    void setMarket(MarketAPI market);
    void setName(String name);
}
