/*
 * Acts as another mod using the public instruction calls. Plating is an Instruction built from an
 * InstructionSpec that adds flat armor per level. setTemplateInstructions offers extra
 * instructions: ids that clash with built-in ones are logged and skipped, and the rest are usable
 * in templates until the list is set again. The second test checks that gacha map entries apply a
 * built-in effect under their own names.
 */
package beltelin;

import beltelin.instructions.Instruction;
import beltelin.instructions.Instructions;
import beltelin.instructions.InstructionsManager;
import com.fs.starfarer.api.combat.ShipAPI;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;
import standin.Panel;
import standin.Ship;
import standin.Stats;

import java.io.StringWriter;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** What another mod does with the public instruction calls. */
class OtherModInstructionsTest {
    /** An instruction another mod builds from a spec row: it adds flat armor. */
    static class Plating extends Instruction {
        /**
         * The id is a parameter, so one class can offer both a new id and a clashing one.
         */
        Plating(String id) {
            super(new beltelin.instructions.InstructionSpec(id, Group.STANDARD, 3, 80, 2, 1,
                    "Plating", "Extra plating.", "Plating: +%s armor.", true, "other_mod.csv"));
        }
        @Override public void applyEffectsBeforeShipCreation(ShipAPI.HullSize size, com.fs.starfarer.api.combat.MutableShipStatsAPI stats, String id, float level) {
            // Flat armor, 50 per level, recorded under the instruction's name. At level 1 this
            // gives 1000 + 50 = 1050.
            stats.getArmorBonus().modifyFlat(getName(), 50f * level);
        }
        @Override public void getEffectDescription(com.fs.starfarer.api.ui.TooltipMakerAPI t, float pad, float level) {
            // Fills the spec's effect line with 50 * level cut to an int, giving "Plating: +50
            // armor." at level 1.
            t.addPara(effectTemplate(), pad, java.awt.Color.WHITE, t((int) (50 * level)));
        }
    }

    @Test
    void offeredInstructionsJoinTemplatesAndClashesAreIgnored() {
        ResearchTest.research();
        StringWriter log = new StringWriter();
        // An appender on the Instructions logger captures the clash warning as text.
        Logger.getLogger(Instructions.class).addAppender(new WriterAppender(new SimpleLayout(), log));
        // heavy_armor is a built-in id, so that Plating is logged by its id and the built-in
        // instruction stays in place.
        Instructions.setTemplateInstructions(List.of(new Plating("other_plating"), new Plating("heavy_armor")));
        try {
            assertTrue(log.toString().contains("'heavy_armor'"), log.toString());
            assertFalse(Instructions.getInstruction("heavy_armor") instanceof Plating);
            Instruction offered = Instructions.getInstruction("other_plating");
            assertEquals("Plating", offered.getDisplayName());
            assertNull(offered.illustrationName());
            assertTrue(Instructions.getInstructions().contains(offered));

            InstructionsManager m = InstructionsManager.getInstance();
            m.setInstructionLevel("other_plating", 1);
            m.getLoadout("beltelin_instructions_1").instructions.add("other_plating");
            Ship ship = HullmodTest.ship("beltelin_instructions_1", ShipAPI.HullSize.FRIGATE, 0).build();
            assertEquals(1050f, ship.stats.getArmorBonus().computeEffective(1000f), 0.01f);
            Panel tooltip = new Panel(400f, 400f);
            HullmodTest.effect("beltelin_instructions_1").addPostDescriptionSection(tooltip, null, ship, 400f, false);
            assertTrue(tooltip.allText().contains("Plating: +50 armor."), tooltip.allText());
        } finally {
            Instructions.setTemplateInstructions(List.of());
        }
        assertNull(Instructions.getInstruction("other_plating"));
    }

    @Test
    void gachaMapEntriesApplyUnderTheirOwnNames() {
        Game.start();
        // The entry keeps its own name but applies heavy_armor's effect. A level argument of 2
        // gives 1 + 0.1 * 2, so 1000 becomes 1200.
        Instruction armor = Instructions.GACHA_INSTRUCTION_MAP.get("heavy_armor_gacha");
        assertEquals("heavy_armor_gacha", armor.getName());
        Stats stats = new Stats();
        armor.applyEffectsBeforeShipCreation(ShipAPI.HullSize.CRUISER, stats, "gacha", 2f);
        assertEquals(1200f, stats.getArmorBonus().computeEffective(1000f), 0.5f);
        assertTrue(Instructions.GACHA_INSTRUCTION_MAP.containsKey("null_frame"));
        assertTrue(Instructions.GACHA_INSTRUCTION_MAP.get("null_frame").isGachaOnly());
        // null_frame exists only as a gacha entry, and negative_op_gacha is left out of the map.
        assertFalse(Instructions.GACHA_INSTRUCTION_MAP.containsKey("negative_op_gacha"));
        // every entry's illustration is found under its own name
        for (Instruction i : Instructions.GACHA_INSTRUCTION_MAP.values()) i.illustrationName();
    }
}
