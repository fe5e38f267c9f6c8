// Stand-in for the game's sector entities (planets, stars, jump points, stations): plain named objects with a location, memory and market.
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import org.lwjgl.util.vector.Vector2f;

import java.util.*;

/**
 * One class plays planet, jump point and planet spec at once; getSpec returns the entity itself,
 * and changeType ignores its Random.
 */
public class Entity extends Token implements PlanetAPI, JumpPointAPI, PlanetSpecAPI {
    public String type, descriptionId;
    public final boolean planet;
    public SectorEntityToken destination;
    public final Set<String> tags = new HashSet<>();

    public Entity(String id, String name, String type, boolean planet) { super(id, name, "neutral"); this.type = type; this.planet = planet; }

    public void addTag(String tag) { tags.add(tag); }
    public void changeType(String type, Random random) { this.type = type; }
    public PlanetSpecAPI getSpec() { return this; }
    public void setCustomDescriptionId(String id) { descriptionId = id; }
    public void setMarket(MarketAPI market) { this.market = market; }
    public void setName(String name) { this.name = name; }
    public SectorEntityToken getDestinationVisualEntity() { return destination; }
}
