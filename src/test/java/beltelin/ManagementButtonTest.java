/*
 * Drives the Manage button that BeltelinMgmtInjector puts on the campaign bar. Helpers start
 * research, leave the dock dialog and advance the sector a few frames so the injector ticks. Tests
 * then click the button and read the current tab. They cover opening and closing, placement on a
 * docked dialog's bar, a second mod's tenant tab, attention flashing, a key clash, and the
 * fall-back to the crisis intel after injection keeps failing.
 */
package beltelin;

import beltelin.intel.BeltelinCrisisIntel;
import beltelin.topbar.BeltelinMgmtInjector;
import beltelin.ui.BeltelinMgmtScreen;
import beltelin.ui.BeltelinMgmtTabShell;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.CampaignUI;
import standin.Panel;
import standin.Widget;

import static org.junit.jupiter.api.Assertions.*;

/** The Manage button the injector adds to the campaign bar, and the Management screen it opens. */
class ManagementButtonTest {
    static final String BUTTON = "beltelin_mgmt_button";

    /** Another mod's management console, as its factory class serves it. */
    public static class QuartersConsole {
        /**
         * Found by class name through registerTenant. When its tab is pressed, this panel's text
         * shows up in the shell.
         */
        public static CustomPanelAPI buildMgmtConsole(float w, float h) {
            Panel p = new Panel(w, h);
            p.addPara("Quarters console", 0f);
            return p;
        }
        public static void releaseMgmtConsole() {}
    }

    /** Research started, out of dock, frames run until the injector has ticked. */
    static Game injected() {
        Game g = ResearchTest.research();
        // The dock dialog left by research is dismissed. While docked, the button goes on the
        // dialog's bar instead.
        g.sector.ui.dialog.dismiss();
        frames(g);
        return g;
    }

    static void frames(Game g) {
        // Five frames of 0.1. The tests rely on the injector having run within them.
        for (int i = 0; i < 5; i++) g.sector.advance(0.1f);
    }

    static CampaignUI.Bar bar(Game g) {
        return g.sector.ui.core.bar;
    }

    @AfterEach
    void restoreKeymap() {
        // Both values are static. A test that rebinds the intel key or forces failed injection
        // would otherwise change every later test.
        CampaignUI.Keybind.CORE_INTEL.key = 23;
        BeltelinMgmtInjector.injectNoMatchForTest(false);
    }

    @Test
    void manageButtonOpensAndClosesTheScreen() {
        Game g = injected();
        Widget button = bar(g).button(BUTTON);
        assertEquals("Manage (Y)", button.text);
        assertEquals(21, button.shortcut);
        assertTrue(BeltelinMgmtInjector.isAlive());
        assertTrue(g.sector.memory.get("$mgmt_bar") instanceof java.util.Map);

        // The first click opens the shell tab with the beltelin tenant selected. A second click on
        // the same button closes it and leaves no current tab.
        bar(g).click(BUTTON);
        assertTrue(g.sector.ui.core.currentTab instanceof BeltelinMgmtTabShell);
        assertTrue(BeltelinMgmtScreen.isOpen());
        assertEquals("beltelin", BeltelinMgmtScreen.selectedTenant());
        Panel shell = (Panel) g.sector.ui.core.currentTab;
        assertTrue(shell.allText().contains("每月研究投资"));
        shell.button("tab_研究").press();
        assertTrue(shell.allText().contains("Research new 指令 with research points."));

        bar(g).click(BUTTON);
        assertNull(g.sector.ui.core.currentTab);
        assertFalse(BeltelinMgmtScreen.isOpen());
    }

    @Test
    void dockedTheButtonGoesOnTheDialogsOwnBar() {
        Game g = ResearchTest.research();
        frames(g);
        CampaignUI.Bar docked = g.sector.ui.dialog.coreUI.bar;
        assertNotNull(docked.button(BUTTON));
        assertNull(bar(g).button(BUTTON));
        docked.click(BUTTON);
        assertTrue(g.sector.ui.dialog.coreUI.currentTab instanceof BeltelinMgmtTabShell);
    }

    @Test
    void anotherModsTenantSharesTheScreen() {
        Game g = injected();
        // The tenant id becomes part of its tab button id, mgmt_tab_ plus the id. Choosing that
        // tab is remembered in $mgmt_last_tab.
        BeltelinMgmtInjector.registerTenant("captains_quarters", "Quarters", QuartersConsole.class.getName(), "$cq_attention", 200, 200, 200);
        bar(g).click(BUTTON);
        Panel shell = (Panel) g.sector.ui.core.currentTab;
        assertNotNull(shell.button("mgmt_tab_beltelin"));
        shell.button("mgmt_tab_captains_quarters").press();
        assertEquals("captains_quarters", BeltelinMgmtScreen.selectedTenant());
        assertTrue(shell.allText().contains("Quarters console"));
        assertEquals("captains_quarters", g.sector.memory.get("$mgmt_last_tab"));
    }

    @Test
    void attentionFlashesTheButtonUntilOpened() {
        Game g = injected();
        // The button flashes right after research, and opening then closing the screen stops it.
        // Setting $beltelin_mgmt_attention makes the bar widget flash again while isButtonFlashing
        // stays false.
        assertTrue(BeltelinMgmtInjector.isButtonFlashing());
        bar(g).click(BUTTON);
        bar(g).click(BUTTON);
        frames(g);
        assertFalse(BeltelinMgmtInjector.isButtonFlashing());
        g.sector.memory.set("$beltelin_mgmt_attention", true);
        frames(g);
        assertTrue(bar(g).button(BUTTON).flashing);
        assertFalse(BeltelinMgmtInjector.isButtonFlashing());
    }

    @Test
    void keyBoundToYKeepsTheButtonWithoutItsShortcut() {
        // With the intel key bound to the code the button uses as its shortcut, the button stays
        // but shows a label without a key hint and has no shortcut (0).
        CampaignUI.Keybind.CORE_INTEL.key = 21;
        Game g = injected();
        Widget button = bar(g).button(BUTTON);
        assertEquals("临界体管理", button.text);
        assertEquals(0, button.shortcut);
    }

    @Test
    void repeatedFailuresFallBackToTheIntelScreen() {
        Game g = ResearchTest.research();
        g.sector.ui.dialog.dismiss();
        // Forcing a failed match on every tick: after 200 frames of 0.3 the injector has stopped,
        // the crisis intel is no longer hidden, and no button exists.
        BeltelinMgmtInjector.injectNoMatchForTest(true);
        for (int i = 0; i < 200; i++) g.sector.advance(0.3f);
        assertFalse(BeltelinMgmtInjector.isAlive());
        assertFalse(BeltelinCrisisIntel.getIntel().isHidden());
        assertNull(bar(g).button(BUTTON));
    }
}
