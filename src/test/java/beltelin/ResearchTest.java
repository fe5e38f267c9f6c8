/*
 * research() is the shared setup most other tests use. It docks a fresh game, fires the rule
 * dialog's PopulateOptions and chooses beltelinEnableResearch, which runs Beltelin_EnableHullmods.
 * The tests check what enabling grants, then how month ends turn progress into research points and
 * restart the stage cycle.
 */
package beltelin;

import beltelin.instructions.InstructionsManager;
import beltelin.instructions.InstructionsMonthlyCost;
import beltelin.intel.BeltelinCrisisIntel;
import beltelin.intel.LiminalityIntel;
import com.fs.starfarer.api.impl.campaign.intel.MessageIntel;
import com.fs.starfarer.api.impl.campaign.rulecmd.FireBest;
import org.junit.jupiter.api.Test;
import standin.Dialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.jupiter.api.Assertions.*;

class ResearchTest {
    /** Starts the research through the dialog row that calls Beltelin_EnableHullmods. */
    static Game research() {
        Game g = Game.start();
        g.dock();
        Dialog d = g.sector.ui.dialog;
        // Options are built from the dialog's memory map. The research option must exist before
        // choose can pick it.
        FireBest.fire(null, d, d.plugin.getMemoryMap(), "PopulateOptions");
        d.choose("beltelinEnableResearch");
        return g;
    }

    @Test
    void enableHullmodsStartsTheResearch() {
        Game g = research();
        assertTrue(g.sector.getCharacterData().knowsHullMod("beltelin_instructions_1"));
        assertFalse(g.sector.getCharacterData().knowsHullMod("beltelin_instructions_2"));
        assertNotNull(LiminalityIntel.getIntel());
        assertTrue(g.sector.hasIntelOfClass(BeltelinCrisisIntel.class));
        assertEquals("Liminality enabled", ((MessageIntel) g.sector.ui.messages.get(0)).getName());
        assertTrue(g.sector.memory.getBoolean(LiminalityIntel.MEMORY_KEY));
        // Once research is enabled, the player fleet's dialog no longer offers the option.
        assertFalse(DialogRulesTest.open(g, g.sector.playerFleet, "PopulateOptions").options.containsKey("beltelinEnableResearch"));

        // Running the command a second time still leaves one InstructionsMonthlyCost listener, so
        // upkeep is not registered twice.
        new beltelin.rules.Beltelin_EnableHullmods().execute(null, g.sector.ui.dialog, null, null);
        assertEquals(1, g.sector.getListeners(InstructionsMonthlyCost.class).size());
    }

    @Test
    void researchPointsFromConsoleAndStages() {
        Game g = research();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Console output is captured by swapping System.out. The finally block restores it, so a
        // failing command cannot leave output redirected.
        System.setOut(new PrintStream(printed));
        try {
            Game.console("AddResearchPoints 40");
            // A non-number is rejected with the usage text and adds nothing, so the total stays
            // 40.
            Game.console("AddResearchPoints abc");
        } finally {
            System.setOut(out);
        }
        assertEquals(40, InstructionsManager.getInstance().getResearchPoints());
        assertTrue(printed.toString().contains("Added 40 research points"));
        assertTrue(printed.toString().contains("AddResearchPoints amount"));

        // the minimum investment gives 10 progress a month, so RP1 is reached in the tenth month
        for (int i = 0; i < 9; i++) g.sector.monthEnd();
        assertEquals(40, InstructionsManager.getInstance().getResearchPoints());
        // Ten months at 10 progress reach 100, the first stage, and 4 points are granted: 40
        // becomes 44.
        g.sector.monthEnd();
        assertEquals(44, InstructionsManager.getInstance().getResearchPoints());
    }

    @Test
    void lastStageRestartsTheCycleAndDoublesTheMinimum() {
        Game g = research();
        InstructionsManager m = InstructionsManager.getInstance();
        LiminalityIntel intel = LiminalityIntel.getIntel();
        // 49 months at 10 give 490. The 50th month ends the last stage: progress resets to 0, the
        // minimum and current investment double from 1000 to 2000, and the cycle has granted 20
        // points.
        for (int i = 0; i < 49; i++) g.sector.monthEnd();
        assertEquals(490, intel.getProgress());
        g.sector.monthEnd();
        assertEquals(0, intel.getProgress());
        assertEquals(2000, m.getMinimumResearchInvestmentPerMonth());
        assertEquals(2000, m.getResearchInvestmentPerMonth());
        assertEquals(20, m.getResearchPoints());
    }
}
