// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign.econ;

import java.util.*;
import org.lwjgl.util.vector.Vector2f;
import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.characters.*;
import com.fs.starfarer.api.combat.*;

public interface MarketAPI {
    enum SurveyLevel { NONE, SEEN, PRELIMINARY, FULL }
    void addCondition(String id);
    void addIndustry(String id);
    void addIndustry(String id, List<String> params);
    void addTag(String tag);
    void removeTag(String tag);
    boolean hasTag(String tag);
    StatBonus getAccessibilityMod();
    List<MarketConditionAPI> getConditions();
    boolean hasCondition(String id);
    List<SectorEntityToken> getConnectedEntities();
    LocationAPI getContainingLocation();
    FactionAPI getFaction();
    String getFactionId();
    void setFactionId(String id);
    MutableStat getHazard();
    String getId();
    List<Industry> getIndustries();
    Industry getIndustry(String id);
    Vector2f getLocation();
    String getName();
    void setName(String name);
    PlanetAPI getPlanetEntity();
    SectorEntityToken getPrimaryEntity();
    void setPrimaryEntity(SectorEntityToken entity);
    int getSize();
    MutableStat getStability();
    MutableMarketStatsAPI getStats();
    MutableStat getTariff();
    boolean isHidden();
    void setHidden(boolean hidden);
    boolean isInEconomy();
    void setAdmin(PersonAPI admin);
    void setFreePort(boolean freePort);
    void setPlayerOwned(boolean playerOwned);
    void setSurveyLevel(SurveyLevel level);
    void setUseStockpilesForShortages(boolean use);
}
