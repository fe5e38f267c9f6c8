/*
 * Drives the Beltelin console the way a player would, by building a fresh console panel, switching
 * tabs by button id and pressing buttons, then checks the results through the InstructionsManager
 * singleton and the player's character data. Each test begins from ResearchTest.research(), which
 * returns the Game the test reads from. Some tests change shared static state (the registered
 * template instructions, the restriction override flag), and those tests set it back before they
 * finish so the other tests are not affected.
 */
package beltelin;

import beltelin.instructions.InstructionsManager;
import beltelin.ui.BeltelinConsolePanel;
import org.junit.jupiter.api.Test;
import standin.Panel;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The Research tab and the template tabs of the Beltelin console, pressed as a player does. */
class TemplateTest {
    static final String T1 = "beltelin_instructions_1";

    /**
     * Each call builds a new panel, so a test opens the console again after changing state (such
     * as leaving the dialog) to get buttons and text that match the new state. Tab buttons have
     * the id "tab_" plus the tab's title.
     */
    static Panel console(String tab) {
        Panel root = (Panel) new BeltelinConsolePanel(1200f, 800f).getPanel();
        Panel.class.cast(root).button("tab_" + tab).press();
        return root;
    }

    @Test
    void researchTabUnlocksAndUpgradesInstructionsAndTemplates() {
        Game g = ResearchTest.research();
        InstructionsManager m = InstructionsManager.getInstance();
        // 1000 points is enough for the unlock, the upgrade and the template.
        m.addResearchPoints(1000);
        // The cost is read before the unlock, so the point check below uses the price that was
        // actually charged.
        int cost = m.getResearchCost("fighter_bay");
        Panel root = console("研究");
        root.button("unlock_fighter_bay").press();
        assertEquals(1, m.getInstructionLevel("fighter_bay"));
        assertEquals(1000 - cost, m.getResearchPoints());
        // The cost read after reaching level 1 is the price of the upgrade to level 2, and it is
        // expected to be higher than the unlock.
        int upgrade = m.getResearchCost("fighter_bay");
        assertTrue(upgrade > cost);
        root.button("level_fighter_bay").press();
        assertEquals(2, m.getInstructionLevel("fighter_bay"));

        root.button("template_unlock_beltelin_instructions_2").press();
        assertTrue(g.sector.getCharacterData().knowsHullMod("beltelin_instructions_2"));
        // Three spends in total: the unlock, the upgrade and the template, which the test expects
        // to cost 8 points.
        assertEquals(1000 - cost - upgrade - 8, m.getResearchPoints());
    }

    @Test
    void researchIsRefusedWhenPointsAreShortOrNotDocked() {
        Game g = ResearchTest.research();
        InstructionsManager m = InstructionsManager.getInstance();
        // This leaves the player exactly one point short of the heavy_armor unlock.
        m.addResearchPoints(m.getResearchCost("heavy_armor") - 1);
        Panel root = console("研究");
        root.button("unlock_heavy_armor").press();
        root.button("template_unlock_beltelin_instructions_2").press();
        assertFalse(m.isInstructionUnlocked("heavy_armor"));
        assertFalse(g.sector.getCharacterData().knowsHullMod("beltelin_instructions_2"));
        assertTrue(root.allText().contains("Not enough RP."));

        m.addResearchPoints(1000);
        // Closing the dialog leaves the player undocked. Points are no longer the reason for the
        // refusal, so the docking message is what the test expects.
        g.sector.ui.dialog.dismiss();
        root = console("研究");
        root.button("unlock_heavy_armor").press();
        assertFalse(m.isInstructionUnlocked("heavy_armor"));
        assertTrue(root.allText().contains("Must be docked to upgrade."));
        // While undocked, the template unlock button is expected to be absent, not just disabled.
        assertNull(root.button("template_unlock_beltelin_instructions_2"));
    }

    static Panel templateTab(InstructionsManager m, String... unlocked) {
        // Level 1 counts as unlocked. The template tab's title is the hullmod name of T1.
        for (String id : unlocked) m.setInstructionLevel(id, 1);
        return console(m.getHullmodName(T1));
    }

    @Test
    void templateTabAddsRemovesAndKeepsSlots() {
        ResearchTest.research();
        InstructionsManager m = InstructionsManager.getInstance();
        Panel root = templateTab(m, "heavy_armor", "weapon_range");
        root.button("enable_" + T1 + "*heavy_armor").press();
        root.button("enable_" + T1 + "*weapon_range").press();
        // Instructions appear in the loadout in the order they were enabled.
        assertEquals(List.of("heavy_armor", "weapon_range"), m.getLoadout(T1).instructions);

        root.button("saveslot_" + T1 + "*0").press();
        root.button("disable_" + T1 + "*heavy_armor").press();
        assertEquals(List.of("weapon_range"), m.getLoadout(T1).instructions);
        root.button("loadslot_" + T1 + "*0").press();
        assertEquals(List.of("heavy_armor", "weapon_range"), m.getLoadout(T1).instructions);
        // Slot 1 was never saved, so its load button is disabled.
        assertFalse(root.button("loadslot_" + T1 + "*1").enabled);
    }

    /** An instruction another mod offers, which refuses to share a template with heavy_armor. */
    static class Clashing extends beltelin.instructions.Instruction {
        Clashing() {
            super(new beltelin.instructions.InstructionSpec("other_mod_clash", Group.STANDARD, 1, 10, 1, 1,
                    "Clash", "From another mod.", "Clash: %s.", true, "test"));
        }
        /**
         * The check is by name only, so this instruction clashes with heavy_armor and nothing
         * else.
         */
        @Override public boolean isIncompatible(beltelin.instructions.Instruction other) { return other.getName().equals("heavy_armor"); }
        @Override public void applyEffectsBeforeShipCreation(com.fs.starfarer.api.combat.ShipAPI.HullSize size,
                com.fs.starfarer.api.combat.MutableShipStatsAPI stats, String id, float level) {}
        @Override public void getEffectDescription(com.fs.starfarer.api.ui.TooltipMakerAPI t, float pad, float level) {}
    }

    /** The add button of the instruction, pressed on a template holding the given instructions. */
    static String refusal(InstructionsManager m, String add, String... held) {
        // The loadout is set directly, not through the buttons, so that it holds exactly the given
        // ids whatever earlier calls left in it.
        m.getLoadout(T1).instructions.clear();
        m.getLoadout(T1).instructions.addAll(List.of(held));
        // The console is opened only after the loadout is changed, so the tab shows the new
        // contents.
        Panel root = console(m.getHullmodName(T1));
        root.button("enable_" + T1 + "*" + add).press();
        // Each call to this helper also asserts that the add was refused.
        assertFalse(m.getLoadout(T1).instructions.contains(add));
        return root.allText();
    }

    @Test
    void templateTabRefusesWhatTheRulesForbid() {
        Game g = ResearchTest.research();
        // This registers Clashing so that other_mod_clash can be placed in a template, just like
        // the built-in instructions.
        beltelin.instructions.Instructions.setTemplateInstructions(List.of(new Clashing()));
        InstructionsManager m = InstructionsManager.getInstance();
        // Every id must be unlocked, so that each refusal comes from the rule under test and not
        // from a locked instruction.
        for (String id : List.of("heavy_armor", "time_flow", "damage_cap", "regen", "override_beacon", "cargo_expansion", "other_mod_clash"))
            m.setInstructionLevel(id, 1);
        assertTrue(refusal(m, "heavy_armor", "time_flow", "damage_cap").contains("Not enough OP."));
        assertTrue(refusal(m, "cargo_expansion", "regen", "override_beacon").contains("This group is full."));
        assertTrue(refusal(m, "other_mod_clash", "heavy_armor").contains("Incompatible with other Instructions."));
        g.sector.ui.dialog.dismiss();
        // This runs after leaving the dialog, with a template that is otherwise empty, so docking
        // is the only rule that can refuse the add.
        assertTrue(refusal(m, "heavy_armor").contains("Must be docked to add."));
        // The registration is static, so it is cleared here to keep Clashing out of later tests.
        beltelin.instructions.Instructions.setTemplateInstructions(List.of());
    }

    @Test
    void overrideRestrictionsLiftsTheGroupCap() {
        ResearchTest.research();
        InstructionsManager m = InstructionsManager.getInstance();
        m.getLoadout(T1).instructions.addAll(List.of("override_beacon", "regen"));
        // override_beacon and regen share a group, which is why the count is 2.
        assertEquals(2, m.getLoadout(T1).getNumberOfInstructionsInGroupSelected(
                beltelin.instructions.Instructions.getInstruction("regen").getGroup()));
        // The console command toggles LGlobals.ignoreRestrictions. While it is on, group counts
        // and the loadout's OP both read 0.
        Game.console("BeltelinOverrideRestrictions");
        assertTrue(LGlobals.ignoreRestrictions);
        assertEquals(0, m.getLoadout(T1).getNumberOfInstructionsInGroupSelected(
                beltelin.instructions.Instructions.getInstruction("regen").getGroup()));
        assertEquals(0, m.getCurrentOPForLoadout(T1));
        // Running the command a second time turns the flag off, which restores the shared static
        // for other tests.
        Game.console("BeltelinOverrideRestrictions");
        assertFalse(LGlobals.ignoreRestrictions);
    }
}
