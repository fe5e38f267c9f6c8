// Stand-in for the game's fleet member: a named ship with its variant and combat readiness.
package standin;

import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.RepairTrackerAPI;

public class Member implements FleetMemberAPI, RepairTrackerAPI {
    public ShipVariantAPI variant;
    public String shipName = "ISS Plain";
    public float cr = 0.7f;
    public boolean mothballed, fighterWing;

    public Member(ShipVariantAPI variant) { this.variant = variant; }

    public String getShipName() { return shipName; }
    public void setShipName(String name) { shipName = name; }
    public ShipVariantAPI getVariant() { return variant; }
    public void setVariant(ShipVariantAPI variant, boolean withRefit, boolean withStatsUpdate) { this.variant = variant; }
    public boolean isMothballed() { return mothballed; }
    public boolean isFighterWing() { return fighterWing; }
    public ShipHullSpecAPI getHullSpec() { return variant.getHullSpec(); }
    public RepairTrackerAPI getRepairTracker() { return this; }
    public void setCR(float cr) { this.cr = cr; }
}
