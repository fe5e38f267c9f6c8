/*
 * Builds ships that carry template, connection or boss-module hull mods, then reads their stats,
 * the engine's time multipliers, a fighter's stats and tooltip text. Template tests begin from
 * ResearchTest.research() and set instruction levels and loadouts before build(), because the
 * effects are read once the ship is built. Connection and boss-module tests need only
 * Game.start(). Engine effects show up only after the ship is added and a frame is advanced.
 */
package beltelin;

import beltelin.instructions.InstructionsManager;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.HullModEffect;
import com.fs.starfarer.api.combat.ShipAPI;
import org.junit.jupiter.api.Test;
import standin.Panel;
import standin.Ship;
import standin.Variant;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Template, connection and boss-module hull mods on ships, as the game builds and runs them. */
class HullmodTest {
    /**
     * Id of the first template hull mod. Its loadout in InstructionsManager decides which
     * instructions the template applies.
     */
    static final String T1 = "beltelin_instructions_1";

    /**
     * Returns an unbuilt ship with one hull mod on a fresh variant. Callers set up loadouts first
     * and call build() afterwards, then read stats.
     */
    static Ship ship(String hullmod, ShipAPI.HullSize size, int owner) {
        Variant v = new Variant("test_ship", size);
        v.addMod(hullmod);
        return new Ship("ship_" + hullmod, v, owner);
    }

    /**
     * Fetches the hull mod's effect object from settings, so tests can call its hooks (fighter,
     * tooltip, applicability) directly.
     */
    static HullModEffect effect(String id) {
        return Global.getSettings().getHullModSpec(id).getEffect();
    }

    @Test
    void templateAppliesItsInstructionsAtTheirLevels() {
        Game g = ResearchTest.research();
        InstructionsManager m = InstructionsManager.getInstance();
        // Using the 0.1 per multiplier step from the connection test's comment, level 13
        // (multiplier 2) gives 1 + 0.1 * 2 = 1.2, so 1000 armor becomes 1200.
        m.setInstructionLevel("heavy_armor", 13);
        m.setInstructionLevel("time_flow", 1);
        m.setInstructionLevel("fighter_defense", 1);
        m.getLoadout(T1).instructions.addAll(List.of("heavy_armor", "time_flow", "fighter_defense"));

        Ship ship = ship(T1, ShipAPI.HullSize.CRUISER, 0).build();
        assertEquals(1200f, ship.stats.getArmorBonus().computeEffective(1000f), 0.5f);

        // Time flow acts per frame, so it needs a ship in the engine and one advance. Afterwards
        // the ship runs at 1.1x and the engine's global multiplier at 1/1.1.
        g.engine.add(ship);
        g.engine.advance(0.1f);
        assertEquals(1.1f, ship.stats.getTimeMult().getModifiedValue(), 0.001f);
        assertEquals(1 / 1.1f, g.engine.getTimeMult().getModifiedValue(), 0.001f);

        // another ship with the same template leaves the player's slowdown in place; it ends when the player's ship dies
        Variant escortVariant = new Variant("escort_ship", ShipAPI.HullSize.CRUISER);
        escortVariant.addMod(T1);
        g.engine.add(new Ship("escort", escortVariant, 0).build());
        g.engine.advance(0.1f);
        assertEquals(1 / 1.1f, g.engine.getTimeMult().getModifiedValue(), 0.001f);
        // Zero hitpoints counts as dead. After one more frame the global multiplier is back to 1,
        // even though the escort still carries the template. Hitpoints are then restored so the
        // fighter and tooltip checks below use the same ship alive.
        ship.hitpoints = 0f;
        g.engine.advance(0.1f);
        assertEquals(1f, g.engine.getTimeMult().getModifiedValue(), 0.001f);
        ship.hitpoints = 1000f;

        Ship fighter = new Ship("fighter", new Variant("wing", ShipAPI.HullSize.FIGHTER), 0);
        // The fighter hook applies fighter_defense at level 1, which brings the fighter's hull
        // damage taken to 0.8x.
        effect(T1).applyEffectsToFighterSpawnedByShip(fighter, ship, T1);
        assertEquals(0.8f, fighter.stats.getHullDamageTakenMult().getModifiedValue(), 0.001f);

        Panel tooltip = new Panel(400f, 400f);
        // The tooltip lists each installed instruction with its values. Time Flow shows two
        // multipliers, not one.
        effect(T1).addPostDescriptionSection(tooltip, ShipAPI.HullSize.CRUISER, ship, 400f, false);
        assertTrue(tooltip.allText().contains("Heavy Armor: 1.2x."), tooltip.allText());
        assertTrue(tooltip.allText().contains("Time Flow: 1.1x, 1.4x."), tooltip.allText());
    }

    @Test
    void disabledTemplateChangesNothingAndOnlyOneTemplateFits() {
        ResearchTest.research();
        InstructionsManager m = InstructionsManager.getInstance();
        m.setInstructionLevel("heavy_armor", 13);
        m.getLoadout(T1).instructions.add("heavy_armor");
        // A disabled loadout keeps its instructions but applies none: armor stays at 1000, OP
        // costs are unaffected, and the tooltip says it is disabled.
        m.getLoadout(T1).isEnabled = false;
        Ship ship = ship(T1, ShipAPI.HullSize.CRUISER, 0).build();
        assertEquals(1000f, ship.stats.getArmorBonus().computeEffective(1000f), 0.01f);
        assertFalse(effect(T1).affectsOPCosts());
        Panel tooltip = new Panel(400f, 400f);
        effect(T1).addPostDescriptionSection(tooltip, ShipAPI.HullSize.CRUISER, ship, 400f, false);
        assertTrue(tooltip.allText().contains("This template is disabled."));

        // The ship already carrying template 1 still accepts it, but refuses template 2 and a
        // connection mod.
        assertTrue(effect(T1).isApplicableToShip(ship));
        assertFalse(effect("beltelin_instructions_2").isApplicableToShip(ship));
        assertFalse(effect("beltelin_connection_25").isApplicableToShip(ship));
    }

    @Test
    void connectionsApplyOwnInstructionsAtTheirStrength() {
        Game.start();
        // Connections need no research and use their own instructions. The id's number is the
        // strength in percent: 25 gives 1 + 0.1 * 3 * 0.25 = 1.075, and 300 gives 1 + 0.1 * 3 * 3
        // = 1.9.
        Ship weak = ship("beltelin_connection_25", ShipAPI.HullSize.CRUISER, 1).build();
        Ship strong = ship("beltelin_connection_300", ShipAPI.HullSize.CRUISER, 1).build();
        // heavy_armor at its max-level multiplier 3: 1 + 0.1 * 3 * strength
        assertEquals(1075f, weak.stats.getArmorBonus().computeEffective(1000f), 0.5f);
        assertEquals(1900f, strong.stats.getArmorBonus().computeEffective(1000f), 0.5f);
        // negative instructions are left out: glitched_actuators would add malfunctions
        assertEquals(0f, weak.stats.getWeaponMalfunctionChance().getModifiedValue(), 0.0001f);
        assertEquals("25%", effect("beltelin_connection_25").getDescriptionParam(1, ShipAPI.HullSize.CRUISER));
    }

    @Test
    void bossModuleHullmodBoostsByTheBossCompute() {
        Game.start();
        // Only Game.start() runs first, so the boost is checked without any research started.
        Ship module = ship("beltelin_boss_module_hullmod", ShipAPI.HullSize.CAPITAL_SHIP, 1).build();
        // compute 0.4: p = 150, hull +30%, weapons +60%, no explosion
        assertEquals(1300f, module.stats.getHullBonus().computeEffective(1000f), 0.5f);
        assertEquals(160f, module.stats.getEnergyWeaponDamageMult().computeEffective(100f), 0.5f);
        assertEquals(0f, module.stats.getDynamic().getValue("explosion_damage_mult"), 0.001f);
    }
}
