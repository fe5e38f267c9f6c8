/*
 * Checks the numbers InstructionsManager, Instruction and TemplateCostMath compute, with no ships
 * involved. The tests cover level multipliers per group, clamping of levels and investment,
 * research costs, progress per month, template credit and OP costs, and the upkeep-cap check. Each
 * manager test starts a fresh game so the singleton's state does not carry between tests. The last
 * test calls only static math.
 */
package beltelin;

import beltelin.instructions.Instruction;
import beltelin.instructions.Instructions;
import beltelin.instructions.InstructionsManager;
import beltelin.instructions.InstructionsMonthlyCost;
import beltelin.instructions.TemplateCostMath;
import lunalib.lunaSettings.LunaSettings;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/** The rules the research and template jobs rest on. */
class InstructionRulesTest {
    @Test
    void levelsMultipliersAndResearchCosts() {
        Game.start();
        InstructionsManager m = InstructionsManager.getInstance();
        Instruction standard = Instructions.getInstruction("fighter_defense");
        Instruction logistic = Instructions.getInstruction("regen");
        Instruction negative = Instructions.getInstruction("bad_flux");
        // Standard instructions reach 2 at level 13 and 3 at level 60. Logistic ones step faster,
        // reaching 1.5 at level 2. A negative one starts at 1 like the rest.
        assertEquals(1f, standard.getLevelMultiplier(1), 1e-5);
        assertEquals(2f, standard.getLevelMultiplier(13), 1e-5);
        assertEquals(3f, standard.getLevelMultiplier(60), 1e-5);
        assertEquals(1.5f, logistic.getLevelMultiplier(2), 1e-5);
        assertEquals(8f, logistic.getMaxCreditsCostMultiplier(), 1e-4);
        assertEquals(1f, negative.getLevelMultiplier(1), 1e-5);

        // Setting level 9 on regen reads back 3, so levels are capped per instruction. Unknown ids
        // are ignored rather than unlocked.
        m.setInstructionLevel("regen", 9);
        assertEquals(3, m.getInstructionLevel("regen"));
        m.setInstructionLevel("no_such_instruction", 1);
        assertFalse(m.isInstructionUnlocked("no_such_instruction"));
        // fighter_bay costs 12 to research, then 22 once level 1 is set, so the cost depends on
        // the current level. An unknown id costs 0.
        assertEquals(12, m.getResearchCost("fighter_bay"));
        m.setInstructionLevel("fighter_bay", 1);
        assertEquals(22, m.getResearchCost("fighter_bay"));
        assertEquals(0, m.getResearchCost("no_such_instruction"));
        // 300 credits at level 3 of a logistic instruction: 300 * 2^3
        assertEquals(2400, logistic.getCreditsCost());
    }

    @Test
    void investmentAndProgress() {
        Game.start();
        InstructionsManager m = InstructionsManager.getInstance();
        // 500 is raised to the 1000 minimum, which gives 10 progress. 1400 gives 15, so 1.4x the
        // money yields 1.5x the progress. A negative amount becomes 0, not the minimum, and gives
        // no progress. The minimum itself is capped at 200000.
        m.setResearchInvestmentPerMonth(500);
        assertEquals(1000, m.getResearchInvestmentPerMonth());
        assertEquals(10f, m.getResearchProgressPerMonth(), 1e-3);
        m.setResearchInvestmentPerMonth(1400);
        assertEquals(15f, m.getResearchProgressPerMonth(), 1e-2);
        m.setResearchInvestmentPerMonth(-5);
        assertEquals(0, m.getResearchInvestmentPerMonth());
        assertEquals(0f, m.getResearchProgressPerMonth());
        m.setMinimumResearchInvestmentPerMonth(300000);
        assertEquals(200000, m.getMinimumResearchInvestmentPerMonth());
    }

    @Test
    void groupSurchargesAndTheCapBoundary() {
        ResearchTest.research();
        InstructionsManager m = InstructionsManager.getInstance();
        String t = "beltelin_instructions_1";
        m.setInstructionLevel("regen", 1);
        m.setInstructionLevel("override_beacon", 1);
        m.getLoadout(t).instructions.addAll(Arrays.asList("regen", "override_beacon"));
        // (300 + 100 + logistic surcharge 100) * 1.5
        assertEquals(750, m.getBaseCostForLoadout(t));
        assertEquals(9, m.getCurrentOPForLoadout(t));
        assertEquals(20, m.getMaxOPForLoadout(t));
        // Max OP scales with the LunaLib multiplier setting: 20 * 1.5 = 30.
        LunaSettings.CHANGED.put("beltelin_templateopmult", "1.5");
        assertEquals(30, m.getMaxOPForLoadout(t));

        // A cap equal to the current total upkeep does not trip the check. With a cap of 0, even
        // 10,000,000 investment passes, so 0 sets no limit here.
        LunaSettings.CHANGED.put("beltelin_upkeepcap", String.valueOf(m.getTotalMonthlyCreditCost()));
        assertFalse(InstructionsMonthlyCost.checkUpkeepCap());
        LunaSettings.CHANGED.put("beltelin_upkeepcap", "0");
        m.setResearchInvestmentPerMonth(10_000_000);
        assertFalse(InstructionsMonthlyCost.checkUpkeepCap());
    }

    @Test
    void costMultipliersIgnoreBadValues() {
        // Of the first list only 0.8 and 0.5 count, giving 0.4. The values 1.2, null, NaN and -1
        // are dropped. The second argument is a floor (0.4 is raised to 0.5), yet the result stays
        // 1 when the floor is 2. effectiveMult turns NaN into 0.
        assertEquals(0.4f, TemplateCostMath.scopedProduct(Arrays.asList(0.8f, 0.5f, 1.2f, null, Float.NaN, -1f), 0.1f), 1e-6);
        assertEquals(0.5f, TemplateCostMath.scopedProduct(Arrays.asList(0.8f, 0.5f), 0.5f), 1e-6);
        assertEquals(1f, TemplateCostMath.scopedProduct(Arrays.asList(0.8f), 2f), 1e-6);
        assertEquals(0f, TemplateCostMath.effectiveMult(Float.NaN, 0.5f), 1e-6);
    }
}
