/*
 * Tests the Standing Linkage's ties to Captain's Quarters, through CqCatalog and
 * CaptainsQuartersAPI, and to Nomad work. The tests cover the item that grants the furnishing, the
 * furnishing's effect lines and monthly research point, the ward plugin added to boss battles, the
 * template upkeep discount, and the mote script's targeting. withQuarters registers the furnishing
 * in the catalog first, and whether CaptainsQuartersAPI.grant has been called decides if the
 * month-end research and the ward apply.
 */
package beltelin;

import beltelin.combat.BeltelinMoteControlScript;
import beltelin.combat.LinkageWardPlugin;
import beltelin.crossmod.LinkageShopEffect;
import beltelin.crossmod.StandingLinkageEffect;
import beltelin.instructions.InstructionsManager;
import beltelin.instructions.TemplateCostModifiers;
import com.fs.starfarer.api.campaign.impl.items.BaseSpecialItemPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import cq.api.CaptainsQuartersAPI;
import cq.items.CqCatalog;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;
import standin.*;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The Standing Linkage with Captain's Quarters and Nomad, the ward in boss fights, and mote targeting. */
class CrossModTest {
    static final String LINKAGE = "beltelin_standing_linkage";

    static Game withQuarters() {
        Game g = Game.start();
        // Registering the furnishing lets isOwned and grant find it by id.
        CqCatalog.FURNISHINGS.put(LINKAGE, new CqCatalog.Furnishing(LINKAGE));
        return g;
    }

    @Test
    void linkageItemGrantsTheFurnishingOnce() throws Exception {
        Game g = withQuarters();
        // While the furnishing is unowned, a right click grants it and the item is consumed; once
        // it is owned, the item stays and a second click only shows a message.
        BaseSpecialItemPlugin item = g.settings.specialItemPlugin(LINKAGE);
        assertTrue(item.hasRightClickAction());
        assertTrue(item.shouldRemoveOnRightClickAction());
        item.performRightClickAction();
        assertTrue(CaptainsQuartersAPI.isOwned(LINKAGE));
        assertFalse(item.shouldRemoveOnRightClickAction());
        item.performRightClickAction();
        assertEquals(List.of("The Standing Linkage is already collected."), g.sector.ui.shownMessages);
    }

    /** Loads the item without Captain's Quarters on the class path, as in a game without that mod. */
    @Test
    void linkageItemNeedsQuartersWhenTheModIsAbsent() throws Exception {
        Game g = withQuarters();
        URL classes = LinkageShopEffect.class.getProtectionDomain().getCodeSource().getLocation();
        // This loader defines the beltelin.crossmod classes itself from the build output and
        // delegates all else to the parent except cq classes, which it refuses, so LinkageItem's
        // references to the Quarters mod cannot resolve.
        ClassLoader withoutQuarters = new URLClassLoader(new URL[] {classes}, getClass().getClassLoader()) {
            @Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("cq.")) throw new ClassNotFoundException(name);
                if (!name.startsWith("beltelin.crossmod.")) return super.loadClass(name, resolve);
                // Locks per class name and checks findLoadedClass first, so each crossmod class is
                // defined only once by this loader.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    return c != null ? c : findClass(name);
                }
            }
        };
        BaseSpecialItemPlugin item = (BaseSpecialItemPlugin) withoutQuarters.loadClass("beltelin.crossmod.LinkageItem").getDeclaredConstructor().newInstance();
        item.init(LINKAGE);
        // With the Quarters classes missing, the item offers no right-click action, and clicking
        // anyway only shows a message.
        assertFalse(item.hasRightClickAction());
        item.performRightClickAction();
        assertEquals(List.of("The Standing Linkage needs Captain's Quarters."), g.sector.ui.shownMessages);
    }

    @Test
    void effectLinesAndMonthlyResearch() {
        withQuarters();
        StandingLinkageEffect effect = new StandingLinkageEffect();
        CqCatalog.Furnishing f = CqCatalog.FURNISHINGS.get(LINKAGE);
        assertEquals(List.of("+1 research points per month", "Player ships take -15% damage against the Avatar"), effect.effectLines(f));
        assertArrayEquals(new String[] {"+1", "-15%"}, effect.effectHighlights(f));

        // research starts a fresh game, so the furnishing is registered again before the month
        // ends.
        Game g = ResearchTest.research();
        CqCatalog.FURNISHINGS.put(LINKAGE, f);
        g.sector.monthEnd();
        // Without ownership the month adds no research; after grant, each month-end adds one
        // point.
        assertEquals(0, InstructionsManager.getInstance().getResearchPoints());
        CaptainsQuartersAPI.grant(LINKAGE);
        g.sector.monthEnd();
        assertEquals(1, InstructionsManager.getInstance().getResearchPoints());
    }

    /**
     * Builds a one-ship enemy fleet with the boss variant, grants the furnishing only when owned
     * is set, and starts the battle through the faction's battle plugin.
     */
    static Game bossBattle(boolean owned) {
        Game g = withQuarters();
        if (owned) CaptainsQuartersAPI.grant(LINKAGE);
        Fleet boss = new Fleet("beltelin", "Boss");
        boss.data.members.add(new Member(new Variant("beltelin_boss", ShipAPI.HullSize.CAPITAL_SHIP)));
        FactionTest.battle(g, boss);
        return g;
    }

    @Test
    void wardLowersPlayerDamageInBossFightsWhenOwned() {
        Game g = bossBattle(true);
        // The ward is the engine's first plugin; after a 0.1-second advance, only the owner-0
        // ship's hull and armor damage-taken multipliers drop to 0.85, and the owner-1 ship stays
        // at 1.
        assertTrue(g.engine.plugins.get(0) instanceof LinkageWardPlugin);
        Ship player = (Ship) g.engine.add(new Ship("player", new Variant("p", ShipAPI.HullSize.CRUISER), 0));
        Ship enemy = (Ship) g.engine.add(new Ship("enemy", new Variant("e", ShipAPI.HullSize.CRUISER), 1));
        g.engine.advance(0.1f);
        assertEquals(0.85f, player.stats.getHullDamageTakenMult().getModifiedValue(), 1e-5);
        assertEquals(0.85f, player.stats.getArmorDamageTakenMult().getModifiedValue(), 1e-5);
        assertEquals(1f, enemy.stats.getHullDamageTakenMult().getModifiedValue(), 1e-5);

        // Without the furnishing, the boss battle adds no engine plugin at all.
        assertTrue(bossBattle(false).engine.plugins.isEmpty());
    }

    @Test
    void nomadWorkSetsAndClearsTheUpkeepDiscount() {
        UpkeepTest.fitted(1_000_000f);
        InstructionsManager m = InstructionsManager.getInstance();
        int base = m.getCreditCostForLoadout("beltelin_instructions_1");
        LinkageShopEffect work = new LinkageShopEffect();
        // Applying the work activates the template cost modifiers and cuts the cost to base * 0.8,
        // truncated to an int, so the check allows a difference of 1; clearing it restores the
        // exact base.
        work.onApplied("linkage_shop");
        assertTrue(TemplateCostModifiers.isActive());
        assertEquals((int) (base * 0.8f), m.getCreditCostForLoadout("beltelin_instructions_1"), 1);
        work.onCleared("linkage_shop");
        assertEquals(base, m.getCreditCostForLoadout("beltelin_instructions_1"));
    }

    @Test
    void moteTargetingNeedsAnAttractor() {
        Game g = Game.start();
        Ship ship = (Ship) g.engine.add(new Ship("mote", new Variant("m", ShipAPI.HullSize.CRUISER), 0));
        Ship enemy = (Ship) g.engine.add(new Ship("enemy", new Variant("e", ShipAPI.HullSize.CRUISER), 1));
        ship.location.set(10f, 20f);
        enemy.location.set(500f, 0f);
        ship.mouseTarget = new Vector2f(400f, 0f);
        BeltelinMoteControlScript script = new BeltelinMoteControlScript();
        // Without a mote_attractor weapon, no lock target is found and the target location falls
        // back to the ship's own position, (10, 20).
        assertNull(script.getLockTarget(ship, new Vector2f(450f, 0f)));
        assertEquals(new Vector2f(10f, 20f), script.getTargetLoc(ship));

        ship.weapons.add(new Specs.Weapon("mote_attractor", WeaponAPI.WeaponType.SYSTEM, WeaponAPI.WeaponSize.SMALL));
        // With the attractor fitted, a point near the enemy locks onto it, a null point locks onto
        // nothing, and the target location follows the mouse.
        assertSame(enemy, script.getLockTarget(ship, new Vector2f(450f, 0f)));
        assertNull(script.getLockTarget(ship, null));
        assertEquals(new Vector2f(400f, 0f), script.getTargetLoc(ship));

        // getTargetedLocation uses the mouse target first and, without one, the ship target's
        // location.
        assertEquals(new Vector2f(400f, 0f), script.getTargetedLocation(ship));
        ship.mouseTarget = null;
        ship.shipTarget = enemy;
        assertEquals(new Vector2f(500f, 0f), script.getTargetedLocation(ship));
        ship.systemTarget = new Vector2f(1f, 1f);
        // A system target is returned as the very same object, ahead of the ship target.
        assertSame(ship.systemTarget, script.getTargetedLocation(ship));
    }
}
