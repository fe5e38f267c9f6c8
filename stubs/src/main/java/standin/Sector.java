// Stand-in for the game's sector: it holds what the mod registers (plugins, listeners, scripts, intel), its data and its places, and runs nothing by itself; the launcher or a test calls back as the game would.
package standin;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.comm.IntelManagerAPI;
import com.fs.starfarer.api.campaign.econ.EconomyAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.econ.MonthlyReport;
import com.fs.starfarer.api.campaign.listeners.EconomyTickListener;
import com.fs.starfarer.api.impl.campaign.intel.events.BaseEventIntel;
import com.fs.starfarer.api.impl.campaign.shared.SharedData;
import com.fs.starfarer.api.campaign.listeners.ListenerManagerAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.ImportantPeopleAPI;
import com.fs.starfarer.api.characters.PersonAPI;

import java.util.*;

public class Sector implements SectorAPI, IntelManagerAPI, ListenerManagerAPI, EconomyAPI, ImportantPeopleAPI {
    public final Memory memory = new Memory();
    public final Map<String, Object> persistentData = new HashMap<>();
    public final List<CampaignPlugin> plugins = new ArrayList<>();
    public final List<CampaignEventListener> transientListeners = new ArrayList<>();
    public final List<Object> listeners = new ArrayList<>();
    public final List<EveryFrameScript> transientScripts = new ArrayList<>();
    public final List<IntelInfoPlugin> intel = new ArrayList<>();
    public final List<MarketAPI> markets = new ArrayList<>();
    public final Map<String, PersonAPI> people = new HashMap<>();
    public final Character character = new Character();
    public final Map<String, FactionAPI> factions = new LinkedHashMap<>();
    public final List<StarSystemAPI> systems = new ArrayList<>();
    public final StarSystem hyperspace = new StarSystem("Hyperspace", true);
    public final Fleet playerFleet;
    public final CampaignUI ui = new CampaignUI();

    public Sector() {
        for (String id : new String[] {"player", "neutral", "independent", "hegemony", "beltelin"}) factions.put(id, new Faction(id));
        playerFleet = new Fleet("player", "Player Fleet");
        playerFleet.setLocation(0f, 0f);
        hyperspace.addEntity(playerFleet);
    }

    /** Runs the transient scripts for one frame, as the game does each frame. */
    public void advance(float amount) {
        for (EveryFrameScript s : new ArrayList<>(transientScripts)) {
            if (!s.isDone()) s.advance(amount);
        }
        transientScripts.removeIf(EveryFrameScript::isDone);
    }
    /** The game's economy tick, for every listener that takes it. */
    public void economyTick(int iter) {
        for (EconomyTickListener l : getListeners(EconomyTickListener.class)) l.reportEconomyTick(iter);
    }
    /** The month's end: listeners are told, each event adds its factors' monthly progress, then the report's upkeep is paid from the player's credits and a new report begins. */
    public void monthEnd() {
        for (EconomyTickListener l : getListeners(EconomyTickListener.class)) l.reportEconomyMonthEnd();
        for (IntelInfoPlugin i : getIntel(BaseEventIntel.class)) {
            BaseEventIntel event = (BaseEventIntel) i;
            int gained = 0;
            for (BaseEventIntel.EventFactor f : new ArrayList<>(event.getFactors())) gained += f.getProgress(event);
            event.setProgress(event.getProgress() + gained);
        }
        playerFleet.cargo.credits.subtract(upkeep(SharedData.getData().getCurrentReport().getNode()));
        SharedData.getData().rollOverReport();
    }
    private static float upkeep(MonthlyReport.FDNode node) {
        float total = node.upkeep;
        for (MonthlyReport.FDNode child : node.children.values()) total += upkeep(child);
        return total;
    }

    public CampaignUIAPI getCampaignUI() { return ui; }
    public void registerPlugin(CampaignPlugin plugin) { plugins.add(plugin); }
    public void addTransientListener(CampaignEventListener listener) { transientListeners.add(listener); }
    public ListenerManagerAPI getListenerManager() { return this; }
    public MemoryAPI getMemoryWithoutUpdate() { return memory; }
    public IntelManagerAPI getIntelManager() { return this; }
    public boolean hasTransientScript(Class<?> c) { return transientScripts.stream().anyMatch(c::isInstance); }
    public void addTransientScript(EveryFrameScript script) { transientScripts.add(script); }
    public Map<String, Object> getPersistentData() { return persistentData; }
    public EconomyAPI getEconomy() { return this; }
    public List<LocationAPI> getAllLocations() { List<LocationAPI> all = new ArrayList<>(systems); all.add(hyperspace); return all; }
    public CharacterDataAPI getCharacterData() { return character; }
    public CampaignFleetAPI getPlayerFleet() { return playerFleet; }
    public ImportantPeopleAPI getImportantPeople() { return this; }
    public void reportFleetDespawned(CampaignFleetAPI fleet, CampaignEventListener.FleetDespawnReason reason, Object param) { fleet.despawn(reason, param); }
    public LocationAPI getHyperspace() { return hyperspace; }
    public List<StarSystemAPI> getStarSystems() { return systems; }
    /**
     * Any id makes a new faction here; the game returns null for a faction it has not loaded.
     */
    public FactionAPI getFaction(String id) { return factions.computeIfAbsent(id, Faction::new); }
    public List<FactionAPI> getAllFactions() { return new ArrayList<>(factions.values()); }
    public StarSystemAPI createStarSystem(String name) { StarSystem s = new StarSystem(name, false); systems.add(s); return s; }

    public boolean hasIntelOfClass(Class<?> c) { return intel.stream().anyMatch(c::isInstance); }
    /**
     * forceNoMessage is ignored and no message is shown here; the game posts a message for new
     * intel unless it is true.
     */
    public void addIntel(IntelInfoPlugin plugin, boolean forceNoMessage) { intel.add(plugin); }
    public List<IntelInfoPlugin> getIntel(Class<?> c) { List<IntelInfoPlugin> out = new ArrayList<>(); for (IntelInfoPlugin i : intel) if (c.isInstance(i)) out.add(i); return out; }

    public void addListener(Object listener) { listeners.add(listener); }
    /**
     * isTransient is ignored here; the game keeps transient listeners out of saves.
     */
    public void addListener(Object listener, boolean isTransient) { listeners.add(listener); }
    public boolean hasListenerOfClass(Class<?> c) { return listeners.stream().anyMatch(c::isInstance); }
    public void removeListenerOfClass(Class<?> c) { listeners.removeIf(c::isInstance); }
    public <T> List<T> getListeners(Class<T> c) { List<T> out = new ArrayList<>(); for (Object l : listeners) if (c.isInstance(l)) out.add(c.cast(l)); return out; }

    public List<MarketAPI> getMarketsCopy() { return new ArrayList<>(markets); }
    public MarketAPI getMarket(String id) { for (MarketAPI m : markets) if (m.getId().equals(id)) return m; return null; }
    public void addMarket(MarketAPI market, boolean withJunkAndChatter) { markets.add(market); }
    public List<MarketAPI> getMarkets(LocationAPI loc) { List<MarketAPI> out = new ArrayList<>(); for (MarketAPI m : markets) if (m.getContainingLocation() == loc) out.add(m); return out; }

    public PersonAPI getPerson(String id) { return people.get(id); }
    public void addPerson(PersonAPI person) { people.put(person.getId(), person); }

    /** The player character: the hull mods it knows and its own memory. */
    public static class Character implements CharacterDataAPI {
        public final Set<String> knownHullMods = new HashSet<>();
        public final Memory memory = new Memory();
        public boolean knowsHullMod(String id) { return knownHullMods.contains(id); }
        public void addHullMod(String id) { knownHullMods.add(id); }
        public MemoryAPI getMemoryWithoutUpdate() { return memory; }
    }
}
