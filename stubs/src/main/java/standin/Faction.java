// Stand-in for the game's factions: an id and its relationships.
package standin;

import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.RepLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores relationships per faction id; neutral and player are recognised by id alone.
 */
public class Faction implements FactionAPI {
    public final String id;
    public final Map<String, RepLevel> relations = new HashMap<>();
    public Faction(String id) { this.id = id; }
    public String getId() { return id; }
    public boolean isNeutralFaction() { return "neutral".equals(id); }
    public boolean isPlayerFaction() { return "player".equals(id); }
    public void setRelationship(String factionId, RepLevel level) { relations.put(factionId, level); }
}
