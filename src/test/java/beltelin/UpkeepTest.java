/*
 * Checks the monthly upkeep charged for research and for templates, on a fleet where template 1
 * holds heavy_armor and a cruiser carries that template. Tests call the game's economyTick and
 * monthEnd, then read the upkeep node in the economy report, the player's credits, the enabled
 * flag of the loadout and the last intel message. Settings are changed through
 * LunaSettings.CHANGED, and cost modifiers through TemplateCostModifiers.
 */
package beltelin;

import beltelin.instructions.InstructionsManager;
import beltelin.instructions.InstructionsMonthlyCost;
import beltelin.instructions.TemplateCostModifiers;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.impl.campaign.intel.MessageIntel;
import com.fs.starfarer.api.impl.campaign.shared.SharedData;
import lunalib.lunaSettings.LunaSettings;
import org.junit.jupiter.api.Test;
import standin.Member;
import standin.Panel;
import standin.Variant;

import static org.junit.jupiter.api.Assertions.*;

/** The monthly upkeep over the game's economy ticks, and the Upkeep tab. */
class UpkeepTest {
    static final String T1 = "beltelin_instructions_1";

    /** Research started, heavy_armor in template 1, and one cruiser in the fleet carrying it. */
    static Game fitted(float credits) {
        Game g = ResearchTest.research();
        InstructionsManager m = InstructionsManager.getInstance();
        m.setInstructionLevel("heavy_armor", 1);
        m.getLoadout(T1).instructions.add("heavy_armor");
        Variant v = new Variant("cruiser", ShipAPI.HullSize.CRUISER);
        v.addMod(T1);
        g.sector.playerFleet.data.members.add(new Member(v));
        g.sector.playerFleet.cargo.credits.add(credits);
        return g;
    }

    static String lastMessage(Game g) {
        // This assumes the newest message is a MessageIntel and joins its lines with spaces so the
        // text can be searched.
        return String.join(" ", ((MessageIntel) g.sector.ui.messages.get(g.sector.ui.messages.size() - 1)).getLines());
    }

    @Test
    void monthOfTicksChargesResearchAndTemplateUpkeep() {
        Game g = fitted(1_000_000f);
        InstructionsManager m = InstructionsManager.getInstance();
        // heavy_armor 125 credits at level 1, a cruiser weighs 4: 125 * 1.3^4
        assertEquals((int) (125 * Math.pow(1.3f, 4)), m.getCreditCostForLoadout(T1));
        int total = m.getTotalMonthlyCreditCost();
        // The total is the template cost plus 1000 from the rest of the monthly charge. For
        // example, a template cost of 357 gives a total of 1357.
        assertEquals(1000 + m.getCreditCostForLoadout(T1), total);
        for (int i = 0; i < 10; i++) g.sector.economyTick(i);
        // Each tick charges total / 10 rounded down by integer division. With a total of 1357 that
        // is 135 per tick, or 1350 after ten ticks.
        assertEquals(total / 10 * 10, SharedData.getData().getCurrentReport().getNode(InstructionsMonthlyCost.LIMINALITY_NODE).upkeep, 0.01f);
        g.sector.monthEnd();
        assertEquals(1_000_000f - total / 10 * 10, g.sector.playerFleet.cargo.credits.get(), 0.01f);
        // Only the template part is counted here, with a tolerance of 10. For a cost of 357 the
        // expected value is 350.
        assertEquals(m.getCreditCostForLoadout(T1) / 10 * 10, m.getTotalEverCreditCost(), 10);
        assertTrue(m.getLoadout(T1).isEnabled);
    }

    @Test
    void overTheCapOrShortOfCreditsEverythingIsDisabled() {
        Game g = fitted(1_000_000f);
        InstructionsManager m = InstructionsManager.getInstance();
        // A cap below the month's total disables the template and sets research investment to 0 on
        // the very next tick.
        LunaSettings.CHANGED.put("beltelin_upkeepcap", "1000");
        g.sector.economyTick(0);
        assertFalse(m.getLoadout(T1).isEnabled);
        assertEquals(0, m.getResearchInvestmentPerMonth());
        assertTrue(lastMessage(g).contains("is over the cap of 1,000"), lastMessage(g));

        g = fitted(0f);
        g.sector.economyTick(0);
        // The manager is fetched again because fitted has started a new game.
        assertFalse(InstructionsManager.getInstance().getLoadout(T1).isEnabled);
        assertTrue(lastMessage(g).contains("could not be paid"), lastMessage(g));
    }

    @Test
    void costModifiersChangeTheTemplateUpkeep() {
        fitted(1_000_000f);
        InstructionsManager m = InstructionsManager.getInstance();
        int base = m.getCreditCostForLoadout(T1);
        TemplateCostModifiers.set("test_deep_discount", 0.1f);
        // The test expects a 0.1 modifier to halve the cost, not reduce it to a tenth, within 1
        // credit of rounding.
        assertEquals((int) (base * 0.5f), m.getCreditCostForLoadout(T1), 1);
        // The modifier is cleared first so that the doubling below is measured on its own.
        TemplateCostModifiers.resetStaticsForLoad();
        LunaSettings.CHANGED.put("beltelin_costmulttemplate", "2.0");
        assertEquals(base * 2, m.getCreditCostForLoadout(T1), 1);
    }

    @Test
    void upkeepTabSavesInvestmentAndTogglesTemplates() {
        Game g = fitted(1_000_000f);
        InstructionsManager m = InstructionsManager.getInstance();
        Panel root = TemplateTest.console("维护");
        // The comma thousands separator is accepted, and the text is read as 5000.
        beltelin.ui.LiminalityUpkeep.textField.setText("5,000");
        root.button("save_upkeep").press();
        assertEquals(5000, m.getResearchInvestmentPerMonth());
        // Saving an empty field keeps the previous value and plays the disabled-button sound.
        beltelin.ui.LiminalityUpkeep.textField.setText("");
        root.button("save_upkeep").press();
        assertEquals(5000, m.getResearchInvestmentPerMonth());
        assertTrue(((standin.Host) com.fs.starfarer.api.Global.getSoundPlayer()).sounds.contains("ui_button_disabled_pressed"));

        root.button("research_investment_button").press();
        assertEquals(0, m.getResearchInvestmentPerMonth());
        // The toggle disables the template while docked.
        root.button("loadout_button_" + T1).press();
        assertFalse(m.getLoadout(T1).isEnabled);

        g.sector.ui.dialog.dismiss();
        root = TemplateTest.console("维护");
        // When undocked, pressing the toggle on a template that is already disabled does not
        // enable it.
        root.button("loadout_button_" + T1).press();
        assertFalse(m.getLoadout(T1).isEnabled);
        assertTrue(root.allText().contains("Must be docked to enable a template; disabling works anywhere."));
    }
}
