// Stand-in for the game's market with its conditions and industries: plain state; conditions named in data/campaign/market_conditions.csv are applied through their plugin class, as the game does.
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.campaign.econ.Industry;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.econ.MarketConditionAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.MutableMarketStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.StatBonus;
import com.fs.starfarer.api.impl.campaign.econ.BaseHazardCondition;
import com.fs.starfarer.api.loading.IndustrySpecAPI;
import org.json.JSONArray;
import org.lwjgl.util.vector.Vector2f;

import java.util.*;

/**
 * Holds conditions, industries, tags and stats as plain state; only addCondition and
 * removeCondition call condition plugins, and location, planet and containing location come from
 * the primary entity.
 */
public class Market implements MarketAPI {
    public static class Condition implements MarketConditionAPI {
        public final String id;
        public BaseHazardCondition plugin;
        public Condition(String id) { this.id = id; }
        public String getId() { return id; }
    }
    public static class Ind implements Industry, IndustrySpecAPI {
        public final String id;
        public String aiCore;
        public Ind(String id) { this.id = id; }
        public IndustrySpecAPI getSpec() { return this; }
        public void setAICoreId(String id) { aiCore = id; }
        public String getId() { return id; }
        /**
         * Tags are inferred from the id: the id itself, station for ids containing station,
         * spaceport likewise.
         */
        public boolean hasTag(String tag) { return id.equals(tag) || (tag.equals("station") && id.contains("station")) || (tag.equals("spaceport") && id.contains("spaceport")); }
    }

    public final String id;
    public String name, factionId;
    public final int size;
    public final List<MarketConditionAPI> conditions = new ArrayList<>();
    public final List<Industry> industries = new ArrayList<>();
    public final Set<String> tags = new HashSet<>();
    public final Stats stats = new Stats();
    public final MutableStat stability = new MutableStat(5f), hazard = new MutableStat(1f), tariff = new MutableStat(0.3f);
    public final StatBonus accessibility = new StatBonus();
    public SectorEntityToken primary;
    public PersonAPI admin;
    public boolean hidden, inEconomy = true, freePort, playerOwned;
    public SurveyLevel survey = SurveyLevel.NONE;

    public Market(String id, String name, int size) { this.id = id; this.name = name; this.size = size; this.factionId = "independent"; }

    public void addCondition(String id) {
        Condition c = new Condition(id);
        conditions.add(c);
        // Conditions are looked up in the merged market_conditions.csv; an id not listed keeps a
        // null plugin and is only recorded, and any lookup or plugin failure is rethrown
        // unchecked.
        try {
            JSONArray rows = Global.getSettings().getMergedSpreadsheetDataForMod("id", "data/campaign/market_conditions.csv", "beltelin");
            for (int i = 0; i < rows.length(); i++) {
                if (!rows.getJSONObject(i).getString("id").equals(id)) continue;
                c.plugin = (BaseHazardCondition) Class.forName(rows.getJSONObject(i).getString("plugin")).getDeclaredConstructor().newInstance();
                c.plugin.init(this, id);
                c.plugin.apply(id);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /** Removes a condition, unapplying its plugin. */
    public void removeCondition(String id) {
        for (MarketConditionAPI c : new ArrayList<>(conditions)) {
            if (!c.getId().equals(id)) continue;
            if (((Condition) c).plugin != null) ((Condition) c).plugin.unapply(id);
            conditions.remove(c);
        }
    }
    public void addIndustry(String id) { industries.add(new Ind(id)); }
    public void addIndustry(String id, List<String> params) { addIndustry(id); }
    public void addTag(String tag) { tags.add(tag); }
    public void removeTag(String tag) { tags.remove(tag); }
    public boolean hasTag(String tag) { return tags.contains(tag); }
    public StatBonus getAccessibilityMod() { return accessibility; }
    public List<MarketConditionAPI> getConditions() { return conditions; }
    public boolean hasCondition(String id) { return conditions.stream().anyMatch(c -> c.getId().equals(id)); }
    public List<SectorEntityToken> getConnectedEntities() { return primary == null ? new ArrayList<>() : new ArrayList<>(List.of(primary)); }
    public LocationAPI getContainingLocation() { return primary == null ? null : primary.getContainingLocation(); }
    public FactionAPI getFaction() { return Global.getSector().getFaction(factionId); }
    public String getFactionId() { return factionId; }
    public void setFactionId(String id) { factionId = id; }
    public MutableStat getHazard() { return hazard; }
    public String getId() { return id; }
    public List<Industry> getIndustries() { return industries; }
    public Industry getIndustry(String id) { for (Industry i : industries) if (i.getId().equals(id)) return i; return null; }
    public Vector2f getLocation() { return primary == null ? new Vector2f() : primary.getLocation(); }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public PlanetAPI getPlanetEntity() { return primary instanceof Entity && ((Entity) primary).planet ? (PlanetAPI) primary : null; }
    public SectorEntityToken getPrimaryEntity() { return primary; }
    public void setPrimaryEntity(SectorEntityToken entity) { primary = entity; }
    public int getSize() { return size; }
    public MutableStat getStability() { return stability; }
    public MutableMarketStatsAPI getStats() { return stats; }
    public MutableStat getTariff() { return tariff; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public boolean isInEconomy() { return inEconomy; }
    public void setAdmin(PersonAPI admin) { this.admin = admin; }
    public void setFreePort(boolean freePort) { this.freePort = freePort; }
    public void setPlayerOwned(boolean playerOwned) { this.playerOwned = playerOwned; }
    public void setSurveyLevel(SurveyLevel level) { survey = level; }
    public void setUseStockpilesForShortages(boolean use) {}
}
