// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;

import java.util.*;
import com.fs.starfarer.api.*;
import com.fs.starfarer.api.campaign.comm.*;
import com.fs.starfarer.api.campaign.econ.*;
import com.fs.starfarer.api.campaign.listeners.*;
import com.fs.starfarer.api.campaign.rules.*;
import com.fs.starfarer.api.characters.*;

public interface SectorAPI {
    CampaignUIAPI getCampaignUI();
    void registerPlugin(CampaignPlugin plugin);
    void addTransientListener(CampaignEventListener listener);
    ListenerManagerAPI getListenerManager();
    MemoryAPI getMemoryWithoutUpdate();
    IntelManagerAPI getIntelManager();
    boolean hasTransientScript(Class<?> c);
    void addTransientScript(EveryFrameScript script);
    Map<String, Object> getPersistentData();
    EconomyAPI getEconomy();
    List<LocationAPI> getAllLocations();
    CharacterDataAPI getCharacterData();
    CampaignFleetAPI getPlayerFleet();
    ImportantPeopleAPI getImportantPeople();
    void reportFleetDespawned(CampaignFleetAPI fleet, CampaignEventListener.FleetDespawnReason reason, Object param);
    LocationAPI getHyperspace();
    List<StarSystemAPI> getStarSystems();
    FactionAPI getFaction(String id);
    List<FactionAPI> getAllFactions();
    StarSystemAPI createStarSystem(String name);
}
