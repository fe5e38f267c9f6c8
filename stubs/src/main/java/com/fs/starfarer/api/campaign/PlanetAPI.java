// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;

import java.util.*;
import com.fs.starfarer.api.campaign.econ.*;

public interface PlanetAPI extends SectorEntityToken {
    void addTag(String tag);
    void changeType(String type, Random random);
    PlanetSpecAPI getSpec();
    void setCustomDescriptionId(String id);
    void setMarket(MarketAPI market);
    void setName(String name);
}
