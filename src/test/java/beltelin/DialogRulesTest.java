/*
 * Runs the mod's rule commands the way the game's dialogs would. open shows a rule-based dialog on
 * a target and fires a trigger. attack then chooses an option, engages, reports the battle's
 * result and leaves back to the rule dialog. The tests cover NPC fleets influenced at encounters,
 * the story characters shown, destroying invasion planets, ending the crisis by beating the boss,
 * and the BeltelinFightBoss console command, which records its attempts and wins in a common file.
 */
package beltelin;

import beltelin.faction.LUtils;
import beltelin.instructions.InstructionsManager;
import beltelin.intel.BeltelinCrisisIntel;
import beltelin.intel.BeltelinCrisisTimeListener;
import beltelin.ui.FightBoss;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.impl.campaign.FleetInteractionDialogPluginImpl;
import com.fs.starfarer.api.impl.campaign.RuleBasedInteractionDialogPluginImpl;
import com.fs.starfarer.api.impl.campaign.rulecmd.FireBest;
import lunalib.lunaSettings.LunaSettings;
import org.junit.jupiter.api.Test;
import standin.*;

import static org.junit.jupiter.api.Assertions.*;

/** The rule commands as the dialogs run them, and the boss console command. */
class DialogRulesTest {
    /** Opens a rule dialog with the target, as the game does on interaction. */
    static Dialog open(Game g, com.fs.starfarer.api.campaign.SectorEntityToken target, String trigger) {
        // Takes the UI's current dialog after showing it, so the trigger fires through the same
        // plugin and memory map the player would see.
        g.sector.ui.showInteractionDialog(new RuleBasedInteractionDialogPluginImpl(), target);
        Dialog d = g.sector.ui.dialog;
        FireBest.fire(null, d, d.plugin.getMemoryMap(), trigger);
        return d;
    }

    @Test
    void fleetEncounterInfluencesOtherFactionsShips() {
        CrisisTest.begun();
        Game g = new CrisisTest.GameView();
        // A 100 influence chance makes the single patrol cruiser certain to be influenced.
        LunaSettings.CHANGED.put("beltelin_npc_influence_chance", "100");
        Fleet patrol = new Fleet("hegemony", "Patrol");
        patrol.data.members.add(new Member(g.settings.getVariant("plain_CRUISER")));
        Dialog d = open(g, patrol, "OpenInteractionDialog");
        Member member = (Member) patrol.data.members.get(0);
        // Influence adds the connection hullmod and one wing, and names the ship in the dialog
        // text.
        assertTrue(member.variant.getHullMods().contains("beltelin_connection_100"));
        assertEquals(1, member.variant.getWings().size());
        assertTrue(d.text().contains("ISS Plain is influenced by the Liminality."), d.text());

        // A second encounter with the same fleet shows the influence text again but does not add a
        // second hullmod; the count stays at one.
        Dialog again = open(g, patrol, "OpenInteractionDialog");
        assertEquals(1, member.variant.getHullMods().size());
        assertTrue(again.text().contains("influenced by the Liminality"));

        // A Beltelin fleet of its own is never influenced: the member keeps no hullmods.
        Fleet own = new Fleet("beltelin", "Invaders");
        own.data.members.add(new Member(g.settings.getVariant("plain_CRUISER")));
        open(g, own, "OpenInteractionDialog");
        assertTrue(own.data.members.get(0).getVariant().getHullMods().isEmpty());
    }

    @Test
    void showAndCreatePersonShowsElnaAndJarn() {
        Game g = ResearchTest.research();
        // The research team trigger shows Elna as a female character; the crisis-begin trigger
        // shows Jarn, who is also the person the sector stores under beltelin_jarn.
        Dialog d = open(g, g.sector.playerFleet, "LiminalityResearchTeamDialog");
        Person elna = (Person) d.shownPerson;
        assertEquals("Elna Rousseau", elna.getName().getFullName());
        assertEquals(com.fs.starfarer.api.characters.FullName.Gender.FEMALE, elna.gender);
        d = open(g, g.sector.playerFleet, "beltelin_crisis_begin");
        assertEquals("Jarn Rousseau", d.shownPerson.getName().getFullName());
        assertSame(d.shownPerson, g.sector.getImportantPeople().getPerson("beltelin_jarn"));
    }

    static Entity invasionPlanet(Game g) {
        // Picks the first tagged market's primary entity; orElseThrow fails the test if the crisis
        // made no invasion market.
        MarketAPI market = g.sector.getMarketsCopy().stream().filter(m -> m.hasTag(LGlobals.beltelinInvasionTag)).findFirst().orElseThrow();
        return (Entity) market.getPrimaryEntity();
    }

    /** Attacks through the dialog's option, then comes back from the battle the game fought; the dialog stays open on the target. */
    static FleetInteractionDialogPluginImpl attack(Game g, com.fs.starfarer.api.campaign.SectorEntityToken target, String option, boolean won) {
        // Checks that the option is offered before choosing it; the choice swaps the dialog's
        // plugin for a fleet interaction, whose result the supplier fixes as won or lost.
        Dialog d = open(g, target, "PopulateOptions");
        assertTrue(d.options.containsKey(option), d.options.toString());
        d.choose(option);
        FleetInteractionDialogPluginImpl fight = (FleetInteractionDialogPluginImpl) d.plugin;
        d.choose(FleetInteractionDialogPluginImpl.ENGAGE);
        fight.backFromEngagement(() -> won);
        // Leaving the fight must return to the same rule dialog on the same target, with the leave
        // option present.
        d.choose(FleetInteractionDialogPluginImpl.LEAVE);
        assertSame(d, g.sector.ui.dialog);
        assertSame(target, d.target);
        assertTrue(d.options.containsKey("beltelinLeave"));
        return fight;
    }

    @Test
    void attackingAnInvasionPlanetDestroysItOnAWin() {
        CrisisTest.begun();
        Game g = new CrisisTest.GameView();
        Entity planet = invasionPlanet(g);
        // A lost attack forbids AI retreat in the battle context, prints the defenders line and
        // leaves the planet tagged.
        FleetInteractionDialogPluginImpl lost = attack(g, planet, "beltelinAttackPlanet", false);
        assertFalse(lost.getBattleContext().aiRetreatAllowed);
        assertTrue(g.sector.ui.dialog.text().contains("The defenders hold."));
        assertTrue(planet.market.hasTag(LGlobals.beltelinInvasionTag));

        // the fleet's salvage bonus adds to the value, its fuel bonus scales the fuel the mod hands on
        g.sector.playerFleet.stats.getDynamic().getStat("battle_salvage_value_bonus_fleet").modifyFlat("test", 0.5f);
        g.sector.playerFleet.stats.getDynamic().getStat("fuel_salvage_value_mult_fleet").modifyMult("test", 1.5f);
        // Both fuel and supplies come to 15 with the bonuses above in force.
        FleetInteractionDialogPluginImpl won = attack(g, planet, "beltelinAttackPlanet", true);
        assertEquals(15f, won.salvage.getCommodityQuantity("fuel"), 0.01f);
        assertEquals(15f, won.salvage.getSupplies(), 0.01f);
        assertTrue(g.sector.ui.dialog.text().contains("The wound seals shut."), g.sector.ui.dialog.text());
        // A win removes the tag, turns the planet barren-bombarded, lowers the remaining count
        // from 4 to 3, removes the fleet advance script and stops offering the attack option.
        assertFalse(planet.market.hasTag(LGlobals.beltelinInvasionTag));
        assertEquals("barren-bombarded", planet.type);
        assertEquals(3, g.sector.memory.get("$beltelinRemainingPlanets"));
        assertTrue(planet.removedScripts.contains(com.fs.starfarer.api.impl.campaign.rulecmd.salvage.FleetAdvanceScript.class));
        assertFalse(open(g, planet, "PopulateOptions").options.containsKey("beltelinAttackPlanet"));
    }

    @Test
    void defeatingTheBossEndsTheCrisis() {
        CrisisTest.begun();
        Game g = new CrisisTest.GameView();
        BeltelinCrisisIntel crisis = BeltelinCrisisIntel.getIntel();
        // With all invasion markets destroyed and progress updated, the boss option becomes
        // available.
        for (MarketAPI m : g.sector.getMarketsCopy()) if (m.hasTag(LGlobals.beltelinInvasionTag)) LUtils.destroyBeltelinMarket(m);
        crisis.updateProgress();
        // The guard fleet is placed in the first invasion system, so the test can check that the
        // boss win despawns it.
        Fleet guard = new Fleet("beltelin", "Guard");
        g.sector.systems.get(0).addEntity(guard);
        // The academy station exists only as a dialog target: its market is linked to it but never
        // added to the sector.
        Market academy = new Market("academy", "Academy", 6);
        Entity station = new Entity("academy_station", "Academy", "station", false);
        station.market = academy;
        academy.primary = station;
        // Research points are read before the fights, so the win can be checked as exactly 300
        // more.
        int rp = InstructionsManager.getInstance().getResearchPoints();

        // A lost boss fight prints the Avatar line and leaves the crisis running.
        attack(g, station, "beltelinAttackBoss", false);
        assertTrue(g.sector.ui.dialog.text().contains("The Avatar endures."));
        assertFalse(crisis.crisisEnded());

        // A win grants 300 research points, ends the crisis, removes the time listener, despawns
        // the guard and leaves no Beltelin-owned tagged market.
        attack(g, station, "beltelinAttackBoss", true);
        assertTrue(g.sector.ui.dialog.text().contains("Gained 300 research points."), g.sector.ui.dialog.text());
        assertEquals(rp + 300, InstructionsManager.getInstance().getResearchPoints());
        assertTrue(crisis.crisisEnded());
        assertFalse(g.sector.hasListenerOfClass(BeltelinCrisisTimeListener.class));
        assertTrue(guard.despawned);
        assertTrue(g.sector.getMarketsCopy().stream().noneMatch(m -> m.getFactionId().equals("beltelin") && m.hasTag(LGlobals.beltelinInvasionTag)));
        // templates gain 30% OP once the crisis is over
        assertEquals(26, InstructionsManager.getInstance().getMaxOPForLoadout("beltelin_instructions_1"));
    }

    @Test
    void fightBossConsoleOpensTheDialogAndCountsAttemptsAndWins() throws Exception {
        Game g = Game.start();
        // The console command opens a FightBoss dialog, and the test advances it by always
        // choosing the first option and reading the next option's text.
        Game.console("BeltelinFightBoss");
        Dialog d = g.sector.ui.dialog;
        assertTrue(d.plugin instanceof FightBoss);
        d.choose(d.options.keySet().iterator().next());
        assertEquals("\"Hello?\"", d.options.values().iterator().next());
        for (String expected : new String[] {"\"What?\"", "\"Abominations?\"", "...", "\"Yes.\""}) {
            d.choose(d.options.keySet().iterator().next());
            assertEquals(expected, d.options.values().iterator().next());
        }
        d.choose(d.options.keySet().iterator().next());
        // The final choice starts a battle against the boss variant with 3 player command points.
        assertEquals("beltelin_boss", g.sector.ui.battle.getOtherFleet().getFleetData().getMembersListCopy().get(0).getVariant().getHullVariantId());
        assertEquals(3, g.sector.ui.battle.getPlayerCommandPoints());
        // The common file holds attempts and wins as "attempts,wins": starting the fight records
        // one attempt, and the won engagement raises the wins to one.
        assertEquals("1,0", g.settings.readTextFileFromCommon("beltelin"));
        d.plugin.backFromEngagement(() -> true);
        assertEquals("1,1", g.settings.readTextFileFromCommon("beltelin"));

        d.choose(d.options.keySet().iterator().next());
        assertTrue(d.dismissed);
        // Reopened after a recorded win, the first choice leads to "..." where the first
        // conversation led to "Hello?".
        Game.console("BeltelinFightBoss");
        d = g.sector.ui.dialog;
        d.choose(d.options.keySet().iterator().next());
        assertEquals("...", d.options.values().iterator().next());
    }
}
