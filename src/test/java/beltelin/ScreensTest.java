/*
 * Builds the Beltelin console's sub-tabs through TemplateTest.console and reads their text and
 * buttons. It also runs the research-team dialog from the upkeep tab. Finally it checks the intel
 * entries when the LunaLib intel-only setting leaves out the Manage button. intelOnly re-runs
 * onGameLoad after clearing transient scripts, so management moves onto the intel screen.
 */
package beltelin;

import beltelin.instructions.InstructionsManager;
import beltelin.intel.BeltelinCrisisIntel;
import beltelin.intel.LiminalityIntel;
import beltelin.plugins.BeltelinPlugin;
import com.fs.starfarer.api.impl.campaign.RuleBasedInteractionDialogPluginImpl;
import lunalib.lunaSettings.LunaSettings;
import org.junit.jupiter.api.Test;
import standin.IntelUI;
import standin.Panel;

import static org.junit.jupiter.api.Assertions.*;

/** The Beltelin console's sub-tabs, and the intel screen entries when management lives there. */
class ScreensTest {
    @Test
    void consoleSubTabsBuildWithTheirText() {
        ResearchTest.research();
        // Right after research, upkeep equals the 1000 minimum investment, shown with a grouping
        // comma.
        assertTrue(TemplateTest.console("维护").allText().contains("Total upkeep per month: 1,000\u00a2"));
        Panel template = TemplateTest.console("Beltelin Template 1");
        assertTrue(template.allText().contains("Install instructions into this template."));
        assertNotNull(template.button("saveslot_beltelin_instructions_1*0"));
        Panel crisis = TemplateTest.console("终局危机");
        assertTrue(crisis.allText().contains("危机计时器"), crisis.allText());
        assertTrue(crisis.allText().contains("The 临界体 crisis begins at 300 research points."), crisis.allText());
        // At 0 research points the locked sub-tab button is present but disabled.
        assertFalse(crisis.button("tab_<Locked>").enabled);
    }

    @Test
    void talkingToTheResearchTeamOpensItsDialogAndRebuildsOnClose() {
        Game g = ResearchTest.research();
        // The cargo holds 40.7 metals, and the dialog sees 40 in $metals, so the amount is cut to
        // a whole number for the rules.
        g.sector.playerFleet.cargo.stacks.add(new standin.Cargo.Stack("metals", 40.7f));
        Panel root = TemplateTest.console("维护");
        standin.Widget talk = root.button("talk_to_research_team_button");
        // The talk button flashes before the team is spoken to. Closing the dialog rebuilds the
        // panel, so the button found afterwards is a new widget that no longer flashes.
        assertTrue(talk.flashing);
        talk.press();
        standin.Dialog d = g.sector.ui.dialog;
        assertEquals("LiminalityResearchTeamDialog", ((RuleBasedInteractionDialogPluginImpl) d.plugin).getInitialTrigger());
        assertEquals(40, g.sector.getCharacterData().getMemoryWithoutUpdate().get("$metals"));
        // Sharing gains 5 points. They are read again after leaving to show they persist.
        d.choose("beltelinTeamShare");
        assertTrue(d.text().contains("Gained 5 research points."));
        d.choose("beltelinLeave");
        assertTrue(d.dismissed);
        assertEquals(5, InstructionsManager.getInstance().getResearchPoints());
        assertNotSame(talk, root.button("talk_to_research_team_button"));
        assertFalse(root.button("talk_to_research_team_button").flashing);
    }

    /** A game loaded with LunaLib's intel-only setting on: no Manage button, management on the intel screen. */
    static Game intelOnly() {
        Game g = ResearchTest.research();
        LunaSettings.CHANGED.put("beltelin_mgmt_intel_only", "true");
        g.sector.transientScripts.clear();
        new BeltelinPlugin().onGameLoad(false);
        return g;
    }

    @Test
    void researchIntelEntryDescriptionAndButtons() {
        Game g = intelOnly();
        IntelUI screen = new IntelUI(LiminalityIntel.getIntel());
        assertTrue(screen.listEntry().contains("临界体"), screen.listEntry());
        assertTrue(screen.panel.allText().contains("每月研究投资"));
        // 50 points are added before opening the research tab so unlocking heavy_armor can be paid
        // for. Once it is unlocked, a level button appears.
        InstructionsManager.getInstance().addResearchPoints(50);
        screen.press("tab_研究");
        screen.press("unlock_heavy_armor");
        assertTrue(InstructionsManager.getInstance().isInstructionUnlocked("heavy_armor"));
        assertNotNull(screen.panel.button("level_heavy_armor"));

        screen.press("tab_维护");
        screen.press("talk_to_research_team_button");
        assertEquals("LiminalityResearchTeamDialog", ((RuleBasedInteractionDialogPluginImpl) g.sector.ui.dialog.plugin).getInitialTrigger());
    }

    @Test
    void crisisIntelMergesTheConsoleWhenThereIsNoButton() {
        intelOnly();
        BeltelinCrisisIntel crisis = BeltelinCrisisIntel.getIntel();
        // With no Manage button, the crisis intel is shown, and its entry holds the management
        // console together with the crisis.
        assertFalse(crisis.isHidden());
        IntelUI screen = new IntelUI(crisis);
        assertTrue(screen.listEntry().contains("临界体管理与危机"));
        assertTrue(screen.panel.allText().contains("危机计时器"));
        screen.press("tab_维护");
        // The chosen sub-tab on the intel screen is stored in sector memory under
        // $liminality_mgmt_subtab.
        assertEquals("维护", com.fs.starfarer.api.Global.getSector().getMemoryWithoutUpdate().get("$liminality_mgmt_subtab"));
        assertTrue(screen.panel.allText().contains("每月研究投资"));
    }
}
