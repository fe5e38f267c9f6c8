// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;

import java.util.*;

public interface LocationAPI {
    String getName();
    List<CampaignFleetAPI> getFleets();
    boolean isHyperspace();
    void addEntity(SectorEntityToken entity);
    void removeEntity(SectorEntityToken entity);
}
