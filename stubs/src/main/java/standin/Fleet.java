// Stand-in for the game's campaign fleet and its fleet data: plain members, cargo, memory and assignments; it does not move or fight.
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.MutableCharacterStatsAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.MutableFleetStatsAPI;
import org.lwjgl.util.vector.Vector2f;

import java.util.ArrayList;
import java.util.List;

/**
 * Members, cargo, stats and assignments are plain containers; despawn only flags the fleet and
 * removes it from its location, and sort and sync calls do nothing.
 */
public class Fleet extends Token implements CampaignFleetAPI {
    public class Data implements FleetDataAPI {
        public final List<FleetMemberAPI> members = new ArrayList<>();
        /** The members lost in the last battle. */
        public final List<FleetMemberAPI> lost = new ArrayList<>();
        public List<FleetMemberAPI> getMembersListCopy() { return new ArrayList<>(members); }
        public void sort() {}
        public void setSyncNeeded() {}
        public void syncIfNeeded() {}
        public FleetMemberAPI addFleetMember(String variantId) {
            Member m = new Member(Global.getSettings().getVariant(variantId));
            members.add(m);
            return m;
        }
    }

    private static int count;
    public final Data data = new Data();
    public final Cargo cargo = new Cargo(0f);
    public final Stats stats = new Stats();
    public final List<Object[]> assignments = new ArrayList<>();
    public boolean despawned, transponderOn, noFactionInName;
    public CampaignEventListener.FleetDespawnReason despawnReason;

    /**
     * Ids come from a static counter, so each fleet gets a distinct fleet_ id within one run.
     */
    public Fleet(String factionId, String name) { super("fleet_" + (++count), name, factionId); }

    public void addAssignment(FleetAssignment assignment, SectorEntityToken target, float days) { assignments.add(new Object[] {assignment, target, days}); }
    public void clearAssignments() { assignments.clear(); }
    public void deflate() {}
    public void despawn(CampaignEventListener.FleetDespawnReason reason, Object param) {
        despawned = true;
        despawnReason = reason;
        if (containingLocation != null) containingLocation.removeEntity(this);
    }
    public CargoAPI getCargo() { return cargo; }
    public FleetDataAPI getFleetData() { return data; }
    public List<FleetMemberAPI> getMembersWithFightersCopy() { return data.getMembersListCopy(); }
    public MutableFleetStatsAPI getStats() { return stats; }
    public boolean isPlayerFleet() { return Global.getSector() != null && Global.getSector().getPlayerFleet() == this; }
    public void setLocation(float x, float y) { location.set(x, y); }
    public void setName(String name) { this.name = name; }
    public void setNoFactionInName(boolean noFactionInName) { this.noFactionInName = noFactionInName; }
    public void setTransponderOn(boolean on) { transponderOn = on; }
    public MutableCharacterStatsAPI getCommanderStats() { return stats; }
}
