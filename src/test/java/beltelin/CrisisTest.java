/*
 * Drives the Beltelin crisis by hand: each test adds research points, calls updateProgress, or
 * fires the sector's monthEnd and economyTick callbacks that the game would make, then inspects
 * the sector, the crisis intel and the time listener. The helpers chain together. begun runs
 * ResearchTest.research and then begin, which adds research points and ends the month. homePlanet
 * gives the invasion a target, and firstInvasion ticks the economy until the listener holds a
 * fleet. The crisis intel and InstructionsManager are reached through static getters, so state a
 * helper sets carries into the test that called it, and GameView reads the game that helper
 * started. The other test classes reuse these helpers too.
 */
package beltelin;

import beltelin.faction.LUtils;
import beltelin.instructions.InstructionsManager;
import beltelin.intel.BeltelinCrisisIntel;
import beltelin.intel.BeltelinCrisisTimeListener;
import com.fs.starfarer.api.campaign.RepLevel;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.RuleBasedInteractionDialogPluginImpl;
import org.junit.jupiter.api.Test;
import standin.*;

import static org.junit.jupiter.api.Assertions.*;

/** The crisis tracker, the invasion cycle and the story dialogs, with the game's callbacks made by hand. */
class CrisisTest {
    /** Whether the rules offer the boss fight, as their Beltelin_CanFightBoss condition decides. */
    static boolean canFightBoss(Game g) {
        // Opens a rule dialog on the player fleet with the PopulateOptions trigger and checks only
        // whether the option key was added.
        return DialogRulesTest.open(g, g.sector.playerFleet, "PopulateOptions").options.containsKey("beltelinAttackBoss");
    }

    /** Research with enough RP, then the month's end, which begins the crisis. */
    static BeltelinCrisisIntel begun() {
        ResearchTest.research();
        return begin();
    }
    static BeltelinCrisisIntel begin() {
        // The first test shows a pre-crisis maximum of 300, so these 300 points fill the bar
        // before the month-end check runs.
        InstructionsManager.getInstance().addResearchPoints(300);
        ((Sector) com.fs.starfarer.api.Global.getSector()).monthEnd();
        return BeltelinCrisisIntel.getIntel();
    }

    static int invasionMarkets(Game g) {
        // The stream count is a long, cast to int for the assertions, which expect four.
        return (int) g.sector.markets.stream().filter(m -> m.hasTag(LGlobals.beltelinInvasionTag)).count();
    }

    @Test
    void progressFromResearchBeginsTheCrisisAndLeadsToTheBoss() {
        Game g = ResearchTest.research();
        BeltelinCrisisIntel crisis = BeltelinCrisisIntel.getIntel();
        // 150 of the 300 needed leaves the crisis unbegun and the boss option hidden.
        InstructionsManager.getInstance().addResearchPoints(150);
        crisis.updateProgress();
        assertEquals(150, crisis.getProgress());
        assertEquals(300, crisis.getMaxProgress());
        assertFalse(crisis.crisisBegun());
        assertFalse(canFightBoss(g));

        // begun goes through ResearchTest.research again, so g is rebuilt as a view of the game
        // now standing instead of reusing the old one.
        crisis = begun();
        g = new GameView();
        assertTrue(crisis.crisisBegun());
        // Beginning the crisis doubles the maximum to 600, creates four systems with one tagged
        // market each, sets hegemony to vengeful and seeds the remaining-planets counter with 4.
        assertEquals(600, crisis.getMaxProgress());
        assertEquals(4, g.sector.systems.size());
        assertEquals(4, invasionMarkets(g));
        assertEquals("Beltelin Invasion Point West", g.sector.systems.get(0).getName());
        assertEquals(RepLevel.VENGEFUL, ((Faction) g.sector.getFaction("beltelin")).relations.get("hegemony"));
        assertTrue(g.sector.hasListenerOfClass(BeltelinCrisisTimeListener.class));
        assertEquals(4, g.sector.memory.get("$beltelinRemainingPlanets"));

        Panel message = new Panel(400f, 200f);
        crisis.createIntelInfo(message, IntelInfoPlugin.ListInfoMode.MESSAGES);
        assertTrue(message.allText().contains("The Beltelin invasion has begun."), message.allText());

        // Iterates getMarketsCopy rather than the live list while markets are destroyed; with
        // every invasion market gone, progress reaches the 600 maximum and the boss option
        // appears.
        for (MarketAPI m : g.sector.getMarketsCopy()) if (m.hasTag(LGlobals.beltelinInvasionTag)) LUtils.destroyBeltelinMarket(m);
        crisis.updateProgress();
        assertEquals(600, crisis.getProgress());
        assertTrue(canFightBoss(g));
    }

    @Test
    void shipsDestroyedAddCappedProgress() {
        BeltelinCrisisIntel crisis = begun();
        // Destroyed-ship progress is capped: 95 and then 10 would make 105, but the total stops at
        // 100.
        crisis.updateDestroyedProgress(95, 12);
        crisis.updateDestroyedProgress(10, 13);
        assertEquals(100, crisis.getProgress());
        int messages = ((CampaignUI) com.fs.starfarer.api.Global.getSector().getCampaignUI()).messages.size();
        // Once the cap is reached, a further call must add no campaign message, so the count taken
        // before it must not change.
        crisis.updateDestroyedProgress(10, 14);
        assertEquals(messages, ((CampaignUI) com.fs.starfarer.api.Global.getSector().getCampaignUI()).messages.size());
    }

    /** An independent market on a planet in a system of its own, the invasion's only target. */
    static Entity homePlanet(Game g) {
        StarSystem home = (StarSystem) g.sector.createStarSystem("Home");
        // The planet's own system keeps it apart from the invasion systems, and the size-6 market
        // is linked both ways, primary entity to market and back, before the sector learns of it.
        Entity planet = (Entity) home.addPlanet("home_planet", null, "Home", "terran", 0, 100, 1000, 100);
        Market market = new Market("home_market", "Home", 6);
        market.primary = planet;
        planet.market = market;
        g.sector.addMarket(market, true);
        return planet;
    }

    /** Economy ticks until the first invasion fleet appears, within two months. */
    static Fleet firstInvasion(Game g) {
        BeltelinCrisisTimeListener cycle = BeltelinCrisisTimeListener.getInstance();
        // Passes i % 10 as the tick index, and stops as soon as the listener reports a fleet, so
        // at most 20 ticks run.
        for (int i = 0; i < 20 && cycle.getInvasionFleet() == null; i++) g.sector.economyTick(i % 10);
        assertNotNull(cycle.getInvasionFleet());
        return (Fleet) cycle.getInvasionFleet();
    }

    @Test
    void invasionCycleSpawnsTargetsAndCaptures() {
        begun();
        Game g = new GameView();
        Entity planet = homePlanet(g);
        Market market = (Market) planet.market;
        BeltelinCrisisTimeListener cycle = BeltelinCrisisTimeListener.getInstance();
        Fleet fleet = firstInvasion(g);
        // The first fleet has eight members and spawns 15000 units from its target; after the
        // month ends, slot 1 of its first assignment is the home planet.
        assertEquals(8, fleet.data.members.size());
        assertEquals(15000f, com.fs.starfarer.api.util.Misc.getDistance(fleet.location, planet.location), 1f);
        g.sector.monthEnd();
        assertEquals(planet, fleet.assignments.get(0)[1]);

        // Moving the fleet onto the planet and ticking six times captures the market. The listener
        // then drops its fleet reference, but the fleet stays spawned.
        fleet.location.set(planet.location);
        for (int i = 0; i < 6; i++) g.sector.economyTick(i);
        assertEquals("beltelin", market.getFactionId());
        assertEquals("beltelin", planet.factionId);
        assertNull(cycle.getInvasionFleet());
        assertFalse(fleet.despawned);
    }

    @Test
    void invasionFleetLostBeforeALoadLeavesNoCountdownForTheNext() throws Exception {
        begun();
        Game g = new GameView();
        Entity planet = homePlanet(g);
        String owner = planet.market.getFactionId();
        BeltelinCrisisTimeListener cycle = BeltelinCrisisTimeListener.getInstance();
        Fleet fleet = firstInvasion(g);
        fleet.location.set(planet.location);
        g.sector.economyTick(0);
        // The fleet is lost after one tick at the planet, so that tick's count must not carry over
        // to the next fleet.
        fleet.despawn(com.fs.starfarer.api.campaign.CampaignEventListener.FleetDespawnReason.DESTROYED_BY_BATTLE, null);
        // a load leaves the unsaved fleet reference empty
        java.lang.reflect.Field unsaved = BeltelinCrisisTimeListener.class.getDeclaredField("invasionFleet");
        unsaved.setAccessible(true);
        unsaved.set(cycle, null);
        // The second fleet is never moved onto the planet, so six ticks, enough for a capture in
        // the previous test, must leave the original owner in place.
        firstInvasion(g);
        for (int i = 0; i < 6; i++) g.sector.economyTick(i);
        assertEquals(owner, planet.market.getFactionId());
    }

    @Test
    void brokenInvasionFleetIsRemoved() {
        begun();
        Game g = new GameView();
        homePlanet(g);
        BeltelinCrisisTimeListener cycle = BeltelinCrisisTimeListener.getInstance();
        Fleet fleet = firstInvasion(g);
        // Removing the first four of the eight members leaves the fleet too weak, and a single
        // tick then despawns it and clears the listener's reference.
        fleet.data.members.subList(0, 4).clear();
        g.sector.economyTick(1);
        assertTrue(fleet.despawned);
        assertNull(cycle.getInvasionFleet());
    }

    @Test
    void storyDialogsOpenAtTheirThresholdsOnce() {
        Game g = ResearchTest.research();
        // research opens a dialog of its own, which is dismissed so the later null checks test
        // only the threshold dialogs.
        g.sector.ui.dialog.dismiss();
        BeltelinCrisisIntel crisis = BeltelinCrisisIntel.getIntel();
        // 100 points stays below the first warning; adding 60 more, for 160, crosses it.
        InstructionsManager.getInstance().addResearchPoints(100);
        crisis.updateProgress();
        g.sector.economyTick(0);
        assertNull(g.sector.ui.dialog);

        InstructionsManager.getInstance().addResearchPoints(60);
        crisis.updateProgress();
        g.sector.economyTick(0);
        assertEquals("beltelin_warning_one", ((RuleBasedInteractionDialogPluginImpl) g.sector.ui.dialog.plugin).getInitialTrigger());
        // The memory flag set on showing is what keeps the next tick from reopening the same
        // warning.
        assertTrue(g.sector.memory.getBoolean("$beltelin_warning_one"));
        g.sector.ui.dialog.choose("beltelinLeave");
        assertNull(g.sector.ui.dialog);
        g.sector.economyTick(0);
        assertNull(g.sector.ui.dialog);

        begin();
        for (String trigger : new String[] {"beltelin_warning_two", "beltelin_crisis_begin"}) {
            // Clearing the dialog each pass lets the next tick open the next story step: first the
            // second warning, then the crisis start, which also creates the Jarn person.
            g.sector.ui.dialog = null;
            g.sector.economyTick(0);
            assertEquals(trigger, ((RuleBasedInteractionDialogPluginImpl) g.sector.ui.dialog.plugin).getInitialTrigger());
        }
        assertNotNull(g.sector.people.get("beltelin_jarn"));
    }

    /** The game as it now stands, for tests that started it through a helper. */
    static class GameView extends Game {
    }
}
