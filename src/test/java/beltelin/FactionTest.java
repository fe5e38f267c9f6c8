/*
 * Tests the faction's campaign hooks. BeltelinFactionFleetEventListener, the sector's first
 * transient listener, turns lost Beltelin ships into crisis progress, lowers the connection
 * hullmod on recovered ships, scales autoresolve strength, and restores refitted variants once a
 * battle finishes. For Beltelin enemies, the first registered campaign plugin picks AutofitPlugin,
 * which replaces each member's variant with a refit when the battle starts. battle runs that pick
 * as the game does; later tests use it on invasion fleets, the boss with its modules, and banned
 * hulls. The last test checks the market condition's modifiers.
 */
package beltelin;

import beltelin.faction.Autofit;
import beltelin.faction.AutofitPlugin;
import beltelin.faction.BeltelinFactionFleetEventListener;
import beltelin.intel.BeltelinCrisisIntel;
import com.fs.starfarer.api.PluginPick;
import com.fs.starfarer.api.campaign.BattleCreationPlugin;
import com.fs.starfarer.api.campaign.CampaignPlugin;
import com.fs.starfarer.api.combat.BattleCreationContext;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.fleet.FleetGoal;
import com.fs.starfarer.api.impl.campaign.BattleAutoresolverPluginImpl;
import org.junit.jupiter.api.Test;
import standin.*;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Fleet and battle hooks, and the market condition. */
class FactionTest {
    static BeltelinFactionFleetEventListener listener(Game g) {
        // Assumes the Beltelin listener is the first transient listener the sector registered.
        return (BeltelinFactionFleetEventListener) g.sector.transientListeners.get(0);
    }

    /** The battle plugin the registered campaign plugin picks for the enemy, started as the game does. */
    static void battle(Game g, Fleet enemy) {
        // Picks the plugin for the enemy and starts it with both sides on the attack in the game's
        // combat engine.
        g.sector.plugins.get(0).pickBattleCreationPlugin(enemy).plugin.initBattle(new BattleCreationContext(g.sector.playerFleet, FleetGoal.ATTACK, enemy, FleetGoal.ATTACK), g.engine);
    }

    static Member member(Fleet fleet, String variantId, ShipAPI.HullSize size) {
        Member m = new Member(new Variant(variantId, size));
        fleet.data.members.add(m);
        return m;
    }

    @Test
    void lostBeltelinShipsAddCrisisProgressAndRecoveredShipsKeepTheWeakestConnection() {
        CrisisTest.begun();
        Game g = new CrisisTest.GameView();
        Fleet beltelin = new Fleet("beltelin", "Invaders");
        beltelin.data.lost.add(new Member(new Variant("beltelin_ship_a", ShipAPI.HullSize.CAPITAL_SHIP)));
        beltelin.data.lost.add(new Member(new Variant("beltelin_ship_b", ShipAPI.HullSize.FRIGATE)));
        Fleet other = new Fleet("hegemony", "Patrol");
        other.data.lost.add(new Member(new Variant("other", ShipAPI.HullSize.CAPITAL_SHIP)));
        // A lost Beltelin capital and frigate add 5 progress in all; the hegemony loss in the same
        // battle adds none.
        listener(g).reportBattleOccurred(g.sector.playerFleet, new Battle(true, List.of(beltelin, other)));
        assertEquals(5, BeltelinCrisisIntel.getIntel().getProgress());
        // A battle built with false adds no progress for the same lost ships.
        listener(g).reportBattleOccurred(g.sector.playerFleet, new Battle(false, List.of(beltelin)));
        assertEquals(5, BeltelinCrisisIntel.getIntel().getProgress());

        Member recovered = new Member(new Variant("beltelin_ship_a", ShipAPI.HullSize.CRUISER));
        // A recovered Beltelin ship's connection_150 is replaced, so only connection_25 remains;
        // the non-Beltelin hull gets no hullmod.
        recovered.variant.addPermaMod("beltelin_connection_150");
        Member plain = new Member(new Variant("other", ShipAPI.HullSize.CRUISER));
        listener(g).reportShipsRecovered(List.of(recovered, plain), null);
        assertEquals(List.of("beltelin_connection_25"), List.copyOf(recovered.variant.getHullMods()));
        assertTrue(plain.variant.getHullMods().isEmpty());

        BattleAutoresolverPluginImpl.FleetAutoresolveData data = new BattleAutoresolverPluginImpl.FleetAutoresolveData();
        data.fleet = beltelin;
        // A Beltelin fleet's autoresolve strength is scaled from 10 to 40.
        data.fightingStrength = 10f;
        listener(g).modifyDataForFleet(data);
        assertEquals(40f, data.fightingStrength);
    }

    @Test
    void battlesAgainstBeltelinShipsRefitThemAndRestoreAfter() {
        Game g = Game.start();
        Fleet enemy = new Fleet("beltelin", "Invaders");
        Member ship = member(enemy, "beltelin_ship_cruiser", ShipAPI.HullSize.CRUISER);
        ShipVariantAPI original = ship.variant;
        Fleet others = new Fleet("hegemony", "Patrol");
        member(others, "other_ship", ShipAPI.HullSize.CRUISER);
        CampaignPlugin plugin = g.sector.plugins.get(0);
        // Only a fleet of the faction gets a pick: the hegemony patrol gets null, and the Beltelin
        // fleet gets AutofitPlugin at the highest priority.
        assertNull(plugin.pickBattleCreationPlugin(others));
        PluginPick<BattleCreationPlugin> pick = plugin.pickBattleCreationPlugin(enemy);
        assertTrue(pick.plugin instanceof AutofitPlugin);
        assertEquals(CampaignPlugin.PickPriority.HIGHEST, pick.priority);

        // Starting the battle swaps in a new variant built on plain_CRUISER, with the connection
        // hullmod, the unboardable tag and six weapons, while the original object stays unchanged.
        pick.plugin.initBattle(new BattleCreationContext(g.sector.playerFleet, FleetGoal.ATTACK, enemy, FleetGoal.ATTACK), g.engine);
        Variant refit = (Variant) ship.variant;
        assertNotSame(original, refit);
        assertEquals("plain_CRUISER", refit.getHullVariantId());
        assertTrue(refit.getHullMods().contains("beltelin_connection_100"));
        assertTrue(refit.getTags().contains("unboardable"));
        assertEquals(6, refit.weapons.size());
        assertTrue(original.getHullMods().isEmpty());

        // Finishing the battle puts back the very same original variant object.
        listener(g).reportBattleFinished(g.sector.playerFleet, null);
        assertSame(original, ship.variant);
    }

    @Test
    void invasionFleetsAreRefittedInBattle() {
        CrisisTest.begun();
        Game g = new CrisisTest.GameView();
        CrisisTest.homePlanet(g);
        Fleet fleet = CrisisTest.firstInvasion(g);
        battle(g, fleet);
        // Every member of a spawned invasion fleet must come out of the refit tagged unboardable.
        assertTrue(fleet.data.members.stream().allMatch(m -> m.getVariant().getTags().contains("unboardable")));
    }

    @Test
    void bossPoolDropsBurstingWeapons() {
        Game g = Game.start();
        Fleet enemy = new Fleet("beltelin", "Boss");
        Member boss = member(enemy, "beltelin_boss", ShipAPI.HullSize.CAPITAL_SHIP);
        Variant stock = (Variant) g.settings.getVariant("beltelin_boss");
        // every slot filled, so the pool shows in each one
        lunalib.lunaSettings.LunaSettings.CHANGED.put("beltelin_boss_compute", "1.0");
        g.settings.variants.put("beltelin_boss", stock);
        for (int i = 1; i <= 5; i++) stock.modules.put("WS 00" + i, g.settings.getVariant("plain_CRUISER"));
        battle(g, enemy);
        for (int i = 1; i <= 5; i++) {
            // Each of the five modules is refit with six weapons, none of them a _burst weapon,
            // and carries the boss module hullmod.
            Variant refitModule = (Variant) boss.variant.getModuleVariant("WS 00" + i);
            assertEquals(6, refitModule.weapons.size());
            assertTrue(refitModule.weapons.values().stream().noneMatch(w -> w.endsWith("_burst")), refitModule.weapons.toString());
            assertTrue(refitModule.getHullMods().contains("beltelin_boss_module_hullmod"));
        }
    }

    /** Forgets the hull lists, which are built once a run, so the next refit builds them from this game's variants. */
    static class HullLists extends Autofit {
        /**
         * shipsOfSize is static in Autofit; this subclass nulls it so the next refit rebuilds the
         * lists.
         */
        static void forget() { shipsOfSize = null; }
    }

    @Test
    void bannedHullsAreNeverPickedForRefits() {
        Game g = Game.start();
        // The banned variant has six medium energy slots and goes into the settings before the
        // lists are rebuilt, so only the ban itself can keep it out of the refits.
        Variant banned = new Variant("beltelin_boss_variant", ShipAPI.HullSize.CAPITAL_SHIP);
        for (int i = 0; i < 6; i++) banned.slot("WS " + i, WeaponAPI.WeaponType.ENERGY, WeaponAPI.WeaponSize.MEDIUM);
        g.settings.variants.put(banned.getHullVariantId(), banned);
        HullLists.forget();
        Fleet enemy = new Fleet("beltelin", "Invaders");
        // Thirty capital refits give the banned hull many chances to appear; none may use the
        // beltelin_boss hull.
        for (int i = 0; i < 30; i++) member(enemy, "beltelin_ship_capital", ShipAPI.HullSize.CAPITAL_SHIP);
        battle(g, enemy);
        assertTrue(enemy.data.members.stream().noneMatch(m -> m.getVariant().getHullSpec().getHullId().equals("beltelin_boss")));
    }

    @Test
    void bossFightWithEveryModuleDroppedLeavesLaterFleetsRefitted() {
        Game g = Game.start();
        Fleet boss = new Fleet("beltelin", "Boss");
        member(boss, "beltelin_boss", ShipAPI.HullSize.CAPITAL_SHIP);
        // A compute setting of 0.0 drops every boss module; after that battle finishes, a later
        // Beltelin cruiser must still be refit with the connection hullmod.
        lunalib.lunaSettings.LunaSettings.CHANGED.put("beltelin_boss_compute", "0.0");
        battle(g, boss);
        listener(g).reportBattleFinished(g.sector.playerFleet, null);
        Fleet enemy = new Fleet("beltelin", "Invaders");
        Member ship = member(enemy, "beltelin_ship_cruiser", ShipAPI.HullSize.CRUISER);
        battle(g, enemy);
        assertTrue(ship.variant.getHullMods().contains("beltelin_connection_100"));
    }

    @Test
    void marketConditionAppliesAndRemovesItsModifiers() {
        Game.start();
        // On a size-5 market the condition sets stability to 10, effective accessibility to 0, the
        // fleet size multiplier to 4 and hazard to 0.
        Market market = new Market("m", "M", 5);
        market.addCondition("beltelin_market_condition");
        assertEquals(10f, market.getStability().getModifiedValue(), 0.001f);
        assertEquals(0f, market.getAccessibilityMod().computeEffective(1f), 0.001f);
        assertEquals(4f, market.getStats().getDynamic().getMod("combat_fleet_size_mult").computeEffective(1f), 0.001f);
        assertEquals(0f, market.getHazard().getModifiedValue(), 0.001f);
        // Removing the condition brings stability back to 5 and the fleet size multiplier back to
        // 1.
        market.removeCondition("beltelin_market_condition");
        assertEquals(5f, market.getStability().getModifiedValue(), 0.001f);
        assertEquals(1f, market.getStats().getDynamic().getMod("combat_fleet_size_mult").computeEffective(1f), 0.001f);
    }
}
