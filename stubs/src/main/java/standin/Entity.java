// Stand-in for the game's sector entities (planets, stars, jump points, stations): plain named objects with a location, memory and market.
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import org.lwjgl.util.vector.Vector2f;

import java.util.*;

public class Entity implements PlanetAPI, JumpPointAPI, PlanetSpecAPI {
    public final String id;
    public String name, type, factionId = "neutral", descriptionId;
    public final boolean planet;
    public MarketAPI market;
    public final Memory memory = new Memory();
    public final Vector2f location = new Vector2f();
    public LocationAPI containingLocation;
    public SectorEntityToken destination;
    public final Set<String> tags = new HashSet<>();
    public final List<Class<?>> removedScripts = new ArrayList<>();

    public Entity(String id, String name, String type, boolean planet) { this.id = id; this.name = name; this.type = type; this.planet = planet; }

    public MarketAPI getMarket() { return market; }
    public MemoryAPI getMemory() { return memory; }
    public MemoryAPI getMemoryWithoutUpdate() { return memory; }
    public Vector2f getLocation() { return location; }
    public LocationAPI getContainingLocation() { return containingLocation; }
    public void setFaction(String factionId) { this.factionId = factionId; }
    public FactionAPI getFaction() { return Global.getSector().getFaction(factionId); }
    public String getId() { return id; }
    public String getName() { return name; }
    public void removeScriptsOfClass(Class<?> c) { removedScripts.add(c); }
    public void addTag(String tag) { tags.add(tag); }
    public void changeType(String type, Random random) { this.type = type; }
    public PlanetSpecAPI getSpec() { return this; }
    public void setCustomDescriptionId(String id) { descriptionId = id; }
    public void setMarket(MarketAPI market) { this.market = market; }
    public void setName(String name) { this.name = name; }
    public SectorEntityToken getDestinationVisualEntity() { return destination; }
}
