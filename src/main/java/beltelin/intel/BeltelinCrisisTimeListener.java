/*
 * Runs a recurring invasion for the Beltelin crisis, driven by economy ticks only while the crisis
 * intel reports it has begun and not ended. One instance is kept in the sector's persistent data
 * and holds the target market id, a month counter, a capture countdown and the fleet. While no
 * fleet exists, ticks pick and recheck a size-weighted target and add up months; when the counter
 * reaches the invasion frequency, a combat fleet spawns 15000 units from the target. Once that
 * fleet comes within 2000 units, a 10-day countdown starts, after which the market changes to the
 * Beltelin faction. clearInvasionFleet resets fleet, target, counter and countdown together, so
 * the next cycle starts fresh.
 */
package beltelin.intel;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignEventListener;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.FleetAssignment;
import com.fs.starfarer.api.campaign.LocationAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.comm.CommMessageAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.listeners.EconomyTickListener;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.fleets.FleetFactoryV3;
import com.fs.starfarer.api.impl.campaign.fleets.FleetParamsV3;
import com.fs.starfarer.api.impl.campaign.intel.MessageIntel;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import java.awt.Color;

import beltelin.LGlobals;
import beltelin.BeltelinStrings;
import beltelin.faction.LUtils;

public class BeltelinCrisisTimeListener implements EconomyTickListener {
    /**
     * Fractional months since the last spawn, raised by one tick's share of a month; it is set to
     * the offset on each new target pick and reset to 0 on spawn and on clear.
     */
    float monthsSinceLastInvastion = 0f;
    /**
     * -999 is the sentinel for "no countdown started"; any other value is the days left before the
     * target is taken.
     */
    float daysTillCapture = -999f;
    private String invasionTargetId = null;
    /**
     * Transient, so it is not saved with the game; getInvasionFleet rebuilds it from
     * invasionFleetId.
     */
    private transient CampaignFleetAPI invasionFleet = null;
    private String invasionFleetId = null;

    private static String KEY = "beltelin_crisis_time_listener";

    /**
     * Creates and stores the instance the first time, so later calls return the same stored
     * object.
     */
    public static BeltelinCrisisTimeListener getInstance() {
        if (!Global.getSector().getPersistentData().containsKey(KEY)) {
            Global.getLogger(BeltelinCrisisTimeListener.class).info("Needed to make new persistent data for Beltelin.");
            Global.getSector().getPersistentData().put(KEY, new BeltelinCrisisTimeListener());
        }

        return (BeltelinCrisisTimeListener) Global.getSector().getPersistentData().get(KEY);
    }

    private BeltelinCrisisTimeListener() {
        // private constructor to prevent external instantiation
    }

    /**
     * Resolved by id on every call instead of holding the market object; null when no target has
     * been picked.
     */
    private MarketAPI invasionTarget() {
        return invasionTargetId == null ? null : Global.getSector().getEconomy().getMarket(invasionTargetId);
    }

    @Override
    public void reportEconomyTick(int iteration) {
        var intel = BeltelinCrisisIntel.getIntel();

        if (intel != null && intel.crisisEnded()) {
            return;
        }
       
        // Nothing runs until the crisis intel exists and has begun; the check above also stops all
        // work once it has ended.
        if(intel == null || !intel.crisisBegun())
        {
            return;
        }

        // Converts ticks to time: with 10 iterations per month, each tick adds 0.1 month below and
        // removes 3 days from the countdown.
        int iterPerMonth = (int) Global.getSettings().getFloat("economyIterPerMonth");

        var invasionFleet = getInvasionFleet();

        if (invasionFleet == null) {
            // empires ain't built in a day
            monthsSinceLastInvastion += 1f / iterPerMonth;
            // Rechecks the target on every idle tick. A repick calls setInvasionTarget, which puts
            // the counter back to 0, so a target that turns invalid restarts the wait.
            getInvasionTargetTrySetting();

            // The counter is reset before spawning. createInvasionFleet returns without a fleet
            // when there is no target, so a full period must pass again.
            if (monthsSinceLastInvastion >= LUtils.getInvasionFrequencyMonths()) {
                monthsSinceLastInvastion = 0;
                createInvasionFleet();
            }
        } else {
            try {
                // check size
                var target = invasionTarget();
                float targetDist = Misc.getDistance(invasionFleet.getLocation(),
                        target.getPrimaryEntity().getLocation());

                // A fleet worn down below five members is treated as defeated: it is despawned and
                // the cycle is cleared with a message.
                if (invasionFleet.getFleetData().getMembersListCopy().size() < 5) {
                    invasionFleet.getMemoryWithoutUpdate().clear();
                    invasionFleet.clearAssignments();
                    invasionFleet.deflate();
                    invasionFleet.despawn(CampaignEventListener.FleetDespawnReason.DESTROYED_BY_BATTLE, null);
                    clearInvasionFleet(true);
                } else if (targetDist < 2000 && daysTillCapture == -999) {
                    //notify now
                    daysTillCapture = 10f;

                    // Reached only once per fleet, because the countdown is set away from -999
                    // here. Distance is not rechecked after this, so the countdown keeps running
                    // even if the fleet moves away.
                    MessageIntel message = new MessageIntel("临界体入侵", LGlobals.liminalityColor);

                    message.addLine(BeltelinStrings.intel("msg_invasion_capture_warning"), Misc.getTextColor(),
                            new String[]{ "Beltelin", target.getName(), (int)daysTillCapture + " days"},
                            new Color[]{ LGlobals.liminalityColor, LGlobals.liminalityColor, LGlobals.liminalityColor});
                    message.setIcon(Global.getSettings().getSpriteName("icons", "beltelin_intel_crisis"));
                   
                    Global.getSector().getCampaignUI().addMessage(message, CommMessageAPI.MessageClickAction.NOTHING, null);
                }
                else if(daysTillCapture > 0)
                {
                    // Example with 10 iterations per month: 10, 7, 4, 1, -2 over four ticks, and
                    // the tick after that performs the takeover.
                    daysTillCapture -= 30f / iterPerMonth;
                }
                else if(daysTillCapture <= 0 && daysTillCapture != -999f)
                {
                    //spread Liminality
                    performTakeover();

                    //loiter in system as "Custodian"
                    invasionFleet.clearAssignments();
                    // The fleet stays on as a long-lived defender of the captured market instead
                    // of being removed.
                    invasionFleet.addAssignment(FleetAssignment.DEFEND_LOCATION, target.getPrimaryEntity(),
                                999999);

                    MessageIntel message = new MessageIntel("临界体入侵", LGlobals.liminalityColor);

                    // The color array has one entry for two highlighted strings.
                    message.addLine(BeltelinStrings.intel("msg_invasion_captured"), Misc.getTextColor(),
                                new String[] { "Beltelin", target.getName()},
                                new Color[] { LGlobals.liminalityColor});
                    message.setIcon(Global.getSettings().getSpriteName("icons", "beltelin_intel_crisis"));
                    message.setSound(BeltelinCrisisIntel.getSoundColonyThreat());
                   
                    Global.getSector().getCampaignUI().addMessage(message, CommMessageAPI.MessageClickAction.NOTHING, null);

                    // Passing false only forgets the fleet without despawning it; from the next
                    // tick the listener treats it as gone and starts a new cycle with a fresh
                    // target.
                    clearInvasionFleet(false);
                }

            } catch (Exception ex) {
                // Any failure while tracking the fleet despawns it and resets the cycle, so one
                // broken fleet cannot stall the crisis.
                Global.getLogger(BeltelinCrisisTimeListener.class).error("Error checking invasion fleet size", ex);
                clearInvasionFleet(true);
            }
        }
    }

    /**
     * Called only after the countdown has run out; it relies on the target still resolving. Player
     * ownership, admin, free port and stockpile use are all cleared along with the faction change.
     */
    private void performTakeover() {
        var target = invasionTarget();

        //change faction
        target.setFactionId(LGlobals.beltelinFactionId);
        target.setPlayerOwned(false);
        target.setAdmin(null);
        target.setFreePort(false);
        target.setUseStockpilesForShortages(false);

        // Every entity connected to the market is also switched, so stations and the planet show
        // the new owner.
        for(SectorEntityToken token : target.getConnectedEntities())
        {
            token.setFaction(LGlobals.beltelinFactionId);
        }
    }

    @Override
    public void reportEconomyMonthEnd() {
        var intel = BeltelinCrisisIntel.getIntel();

        if (intel != null && intel.crisisEnded()) {
            return;
        }

        if(intel == null || !intel.crisisBegun())
        {
            return;
        }

        var invasionFleet = getInvasionFleet();
        var target = invasionTarget();

        // Re-issues the attack order once a month, replacing any other assignment the fleet picked
        // up. After a takeover the fleet is no longer tracked, so its defend order is left alone.
        if (invasionFleet != null && target != null) {
            // there is an invasion fleet, target an invasion target
            invasionFleet.clearAssignments();
            invasionFleet.addAssignment(FleetAssignment.ATTACK_LOCATION, target.getPrimaryEntity(),
                    999999);
        }
    }

    public void createInvasionFleet() {
        var target = invasionTarget();
        if (target == null) {
            return;
        }

        // The fleet is a task force of 1600 combat points with no support ships and quality 0,
        // built with no source market.
        FleetParamsV3 params = new FleetParamsV3(
                null,
                target.getLocation(),
                LGlobals.beltelinFactionId,
                null,
                "taskForce",
                1600f, // combat
                0f, // freighters
                0f, // tankers
                0f, // personnel transports
                0f, // liners
                0f, // utility
                0f); // quality

        // Keeps the fleet size from being scaled by any market multiplier.
        params.ignoreMarketFleetSizeMult = true;

        CampaignFleetAPI fleet = FleetFactoryV3.createFleet(params);

        // pick a random location 15k units away from the target
        float angle = (float) (Math.random() * Math.PI * 2);
        float dist = 15000f;

        // Places the fleet on a 15000-unit circle around the target's primary entity; an angle of
        // 0 puts it 15000 units along x with the same y.
        fleet.setLocation(target.getPrimaryEntity().getLocation().x + (float) Math.cos(angle) * dist,
                target.getPrimaryEntity().getLocation().y + (float) Math.sin(angle) * dist);
        target.getContainingLocation().addEntity(fleet);

        // attack the target
        fleet.addAssignment(FleetAssignment.ATTACK_LOCATION, target.getPrimaryEntity(), 999999);

        // set the CR of every member to 0.7
        for (FleetMemberAPI member : fleet.getFleetData().getMembersListCopy()) {
            // Every member starts at 0.7 combat readiness, whatever the factory set.
            member.getRepairTracker().setCR(0.7f);

        }

        // Sorting changes member order, so the data is marked for sync and synced right away.
        fleet.getFleetData().sort();
        fleet.getFleetData().setSyncNeeded();
        fleet.getFleetData().syncIfNeeded();

        // turn on transponder
        fleet.setTransponderOn(true);


        // The id is set with the reference, since only the id is kept across a save and load.
        invasionFleet = fleet;
        this.invasionFleetId = fleet.getId();

        MessageIntel intel = new MessageIntel("临界体入侵", LGlobals.liminalityColor);

        intel.addLine(BeltelinStrings.intel("msg_invasion_appeared"), Misc.getTextColor(),
                new String[] { "Beltelin", target.getContainingLocation().getName(), target.getName() },
                new Color[] { LGlobals.liminalityColor, LGlobals.liminalityColor, LGlobals.liminalityColor });
        intel.setIcon(Global.getSettings().getSpriteName("icons", "beltelin_intel_crisis"));
        intel.setSound(BeltelinCrisisIntel.getSoundColonyThreat());

        Global.getSector().getCampaignUI().addMessage(intel, CommMessageAPI.MessageClickAction.NOTHING, null);
    }

    /**
     * After a load the reference is null, so the id is matched by scanning every fleet in every
     * location, stopping at the first match.
     */
    public CampaignFleetAPI getInvasionFleet() {
        if (invasionFleet == null && invasionFleetId != null) {

            // very costly search
            for (LocationAPI loc : Global.getSector().getAllLocations()) {
                for (CampaignFleetAPI fleet : loc.getFleets()) {
                    if (this.invasionFleetId.equals(fleet.getId())) {
                        invasionFleet = fleet;
                        return fleet;
                    }
                }
            }

            // A missing fleet clears the id, so the scan is not repeated every tick, and the rest
            // of its state, so the next fleet starts with no countdown.
            clearInvasionFleet(false);
        }

        return invasionFleet;
    }

    /**
     * With true, the fleet is despawned as destroyed in battle and a destroyed message links to
     * the intel tab; with false, the fleet is only forgotten. Both paths reset all tracked state
     * below.
     */
    public void clearInvasionFleet(boolean showMessage) {
        if (showMessage) {
            try {
                // A failed despawn is logged but the message and reset still happen.
                var fleet = getInvasionFleet();

                if (fleet != null) {
                    fleet.getMemoryWithoutUpdate().clear();
                    fleet.clearAssignments();
                    fleet.deflate();
                    fleet.despawn(CampaignEventListener.FleetDespawnReason.DESTROYED_BY_BATTLE, null);
                }
            } catch (Exception ex) {
                Global.getLogger(BeltelinCrisisTimeListener.class).error("Error clearing invasion fleet", ex);
            }

            MessageIntel intel = new MessageIntel("临界体入侵", LGlobals.liminalityColor);

            intel.addLine(BeltelinStrings.intel("msg_invasion_destroyed"), Misc.getTextColor(),
                    new String[] { "Beltelin" },
                    new Color[] { LGlobals.liminalityColor });
            intel.setIcon(Global.getSettings().getSpriteName("icons", "beltelin_intel_crisis"));
            intel.setSound(BeltelinCrisisIntel.getSoundStandardUpdate());

            Global.getSector().getCampaignUI().addMessage(intel, CommMessageAPI.MessageClickAction.INTEL_TAB, null);
        }

        invasionFleet = null;
        invasionFleetId = null;
        monthsSinceLastInvastion = 0f;
        invasionTargetId = null;
        daysTillCapture = -999f;
    }

    /**
     * A target must have a faction that is neither Beltelin nor neutral. It must not be an
     * abandoned station, hidden, outside the economy or in hyperspace, and its primary entity must
     * not be a fleet. Any exception counts as invalid.
     */
    private boolean validTarget(MarketAPI target) {
        try{
            if (target == null) {
                return false;
            }

            FactionAPI faction = target.getFaction();

            if (faction == null) {
                return false;
            }

            if (faction.getId().equals(LGlobals.beltelinFactionId)) {
                return false;
            }

            if (faction.isNeutralFaction()) {
                return false;
            }

            if (target.hasCondition("abandoned_station") || target.isHidden() || !target.isInEconomy()
                    || target.getContainingLocation().isHyperspace()) {
                return false;
            }

            if (target.getPrimaryEntity() instanceof CampaignFleetAPI) {
                return false;
            }
        }
        catch(Exception ex)
        {
            Global.getLogger(BeltelinCrisisTimeListener.class).error("Error checking valid target", ex);
            return false;
        }

        return true;
    }

    /**
     * Picks a target when none is set, and picks again if the stored one has failed validTarget.
     * It returns null when no market qualifies.
     */
    public MarketAPI getInvasionTargetTrySetting() {
        if (invasionTargetId == null) {
            setInvasionTarget();
        }

        MarketAPI target = invasionTarget();

        if (!validTarget(target)) {
            invasionTargetId = null;

            // try again
            setInvasionTarget();
        }

        return invasionTarget();
    }

    public float getMonthsSinceLastInvasion() {
        return monthsSinceLastInvastion;
    }


    public void setInvasionTarget() {
        setInvasionTarget(0);
    }

    /**
     * Weights each valid market by its size, so a size 6 market is twice as likely as a size 3.
     * The counter is set to the offset even when no market qualifies.
     */
    public void setInvasionTarget(int monthsOffset) {
        WeightedRandomPicker<MarketAPI> picker = new WeightedRandomPicker<>();

        for (MarketAPI market : Global.getSector().getEconomy().getMarketsCopy()) {
            if (validTarget(market)) {
                picker.add(market, market.getSize());
            }
        }

        //set offset
        monthsSinceLastInvastion = monthsOffset;

        if (!picker.isEmpty()) {
            MarketAPI target = picker.pick();
            invasionTargetId = target.getId();

            MessageIntel intel = new MessageIntel("临界体入侵", LGlobals.liminalityColor);

            // Months until the spawn, clamped at 0 in the message: with a frequency of 6 and an
            // offset of 0 it shows "6.0 months".
            float timeLeft = LUtils.getInvasionFrequencyMonths() - monthsSinceLastInvastion;

            intel.addLine(BeltelinStrings.intel("msg_invasion_incoming"), Misc.getTextColor(),
                    new String[] { "Beltelin", target.getName() + " in the " + target.getContainingLocation().getName(), Math.max(0f, timeLeft) + " months"},
                    new Color[] { LGlobals.liminalityColor, LGlobals.liminalityColor, LGlobals.liminalityColor});
            intel.setIcon(Global.getSettings().getSpriteName("icons", "beltelin_intel_crisis"));
            intel.setSound(BeltelinCrisisIntel.getSoundColonyThreat());
            
            Global.getSector().getCampaignUI().addMessage(intel, CommMessageAPI.MessageClickAction.INTEL_TAB, null);
        }
    }
}
