// Stand-in for the game's sector entities in common: an id, a name, a faction, a location and a memory.
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.LocationAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import org.lwjgl.util.vector.Vector2f;

import java.util.ArrayList;
import java.util.List;

public abstract class Token implements SectorEntityToken {
    public final String id;
    public String name, factionId;
    public MarketAPI market;
    public final Memory memory = new Memory();
    public final Vector2f location = new Vector2f();
    public LocationAPI containingLocation;
    public final List<Class<?>> removedScripts = new ArrayList<>();

    protected Token(String id, String name, String factionId) { this.id = id; this.name = name; this.factionId = factionId; }

    public MarketAPI getMarket() { return market; }
    public MemoryAPI getMemory() { return memory; }
    public MemoryAPI getMemoryWithoutUpdate() { return memory; }
    public Vector2f getLocation() { return location; }
    public LocationAPI getContainingLocation() { return containingLocation; }
    public void setFaction(String factionId) { this.factionId = factionId; }
    public FactionAPI getFaction() { return Global.getSector().getFaction(factionId); }
    public String getId() { return id; }
    public String getName() { return name; }
    /**
     * Only records the class here; the game removes the entity's scripts of that class.
     */
    public void removeScriptsOfClass(Class<?> c) { removedScripts.add(c); }
}
