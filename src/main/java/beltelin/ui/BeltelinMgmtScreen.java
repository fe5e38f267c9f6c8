/*
 * Shows a strip of tenant tabs inside a management shell, with one tenant console displayed
 * beneath the row of buttons. stageForShell builds a screen and holds it as staged, and
 * promoteStaged makes it live once the host dialog is known. discardStaged or onTabClosed drops
 * it, and the static accessors read only the live screen. Selecting a tab releases the previous
 * console, builds the new one through BeltelinMgmtInjector and saves the choice in sector memory.
 * The panel plugin applies queued tab requests and flashes tabs that want attention.
 */
package beltelin.ui;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.BaseCustomUIPanelPlugin;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.ButtonAPI;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.CutStyle;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import beltelin.topbar.BeltelinMgmtInjector;

import org.lwjgl.input.Keyboard;

public final class BeltelinMgmtScreen {

    private static final float TAB_W = 130f;

    private static final float TAB_H = 18f;

    private static final float ROW_PAD = 6f;

    /**
     * Seconds of accumulated frame time between attention flashes of unselected tabs.
     */
    private static final float FLASH_RETRIGGER = 0.6f;

    /**
     * Button data is this prefix plus the tenant's mod id; the plugin strips the prefix to recover
     * the id.
     */
    private static final String TAB_DATA_PREFIX = "mgmt_tab_";

    private static final String LAST_TAB_KEY = "$mgmt_last_tab";

    /**
     * At most one screen is live and one staged; only the live one answers the static queries,
     * consumes queued tab requests and flashes tabs.
     */
    private static BeltelinMgmtScreen live;

    private static BeltelinMgmtScreen staged;

    public static boolean isOpen() {
        return live != null;
    }

    public static String selectedTenant() {
        BeltelinMgmtScreen s = live;
        return s == null ? null : s.selectedModId;
    }

    public static CustomPanelAPI contentPanel() {
        BeltelinMgmtScreen s = live;
        return s == null ? null : s.content;
    }

    public static Object liveShell() {
        BeltelinMgmtScreen s = live;
        return s == null ? null : s.shell;
    }

    /**
     * Returns false when nothing is live; otherwise asks the injector to dismiss the host recorded
     * at promotion and returns its answer.
     */
    public static boolean close() {
        BeltelinMgmtScreen s = live;
        if (s == null) {
            return false;
        }
        return BeltelinMgmtInjector.dismissCore(s.host);
    }

    public static void resetStaticsForLoad() {
        live = null;
        staged = null;
    }

    public static CustomPanelAPI stageForShell(Object shell, float w, float h) {
        BeltelinMgmtScreen s = new BeltelinMgmtScreen(shell, w, h);
        s.buildRoot();
        staged = s;
        return s.root;
    }

    /**
     * Promotes only the screen staged for this same shell, compared by identity, so a call for
     * another shell changes nothing; the first tab is chosen only once the screen is live.
     */
    public static void promoteStaged(Object shell, Object marketDialog) {
        BeltelinMgmtScreen s = staged;
        if (s == null || s.shell != shell) {
            return;
        }
        staged = null;
        s.host = marketDialog;
        live = s;
        s.applyInitialSelect();
    }

    public static void discardStaged(Object shell) {
        BeltelinMgmtScreen s = staged;
        if (s != null && s.shell == shell) {
            staged = null;
        }
    }

    /**
     * For a live screen of this shell, releases the selected tenant's console and clears content
     * and the button map. Otherwise it drops a staged screen of this shell, and for any other
     * shell it does nothing.
     */
    public static void onTabClosed(Object shell) {
        BeltelinMgmtScreen s = live;
        if (s != null && s.shell == shell) {
            live = null;
            try {
                BeltelinMgmtInjector.releaseTenantConsole(s.selectedModId);
            } catch (Throwable ignore) {
            }
            s.content = null;
            s.tabButtons.clear();
            return;
        }
        s = staged;
        if (s != null && s.shell == shell) {
            staged = null;
        }
    }

    private final List<BeltelinMgmtInjector.Tenant> tenants;

    private final Map<String, ButtonAPI> tabButtons = new LinkedHashMap<String, ButtonAPI>();

    private final Object shell;
    private final float width, height;
    private final String firstArrivalModId;

    private Object host;
    private CustomPanelAPI root;
    private CustomPanelAPI content;
    private String selectedModId;
    private float flashTimer;

    /**
     * firstArrivalModId is read before the sort, so it names the first tenant in the injector's
     * order, not the first tab shown.
     */
    private BeltelinMgmtScreen(Object shell, float w, float h) {
        this.shell = shell;
        this.width = w;
        this.height = h;
        this.tenants = BeltelinMgmtInjector.tenants();
        this.firstArrivalModId = tenants.isEmpty() ? null : tenants.get(0).modId;

        Collections.sort(tenants, new Comparator<BeltelinMgmtInjector.Tenant>() {
            public int compare(BeltelinMgmtInjector.Tenant a, BeltelinMgmtInjector.Tenant b) {
                int ra = tenantRank(a.modId);
                int rb = tenantRank(b.modId);
                if (ra != rb) {
                    return Integer.compare(ra, rb);
                }
                return a.modId.compareTo(b.modId);
            }
        });
    }

    /**
     * Three fixed mod ids take ranks 0 to 2 and every other id shares rank 3, where the comparator
     * orders by mod id: unknown ids "b" and "a" end up as "a", "b" after the ranked tabs.
     */
    private static int tenantRank(String modId) {
        if ("nomadic_fleet".equals(modId)) {
            return 0;
        }
        if ("beltelin".equals(modId)) {
            return 1;
        }
        if ("captains_quarters".equals(modId)) {
            return 2;
        }
        return 3;
    }

    private final class Plugin extends BaseCustomUIPanelPlugin {
        public void buttonPressed(Object buttonId) {
            if (buttonId instanceof String) {
                String s = (String) buttonId;
                if (s.startsWith(TAB_DATA_PREFIX)) {
                    applySelect(s.substring(TAB_DATA_PREFIX.length()));
                }
            }
        }

        /**
         * Does nothing while staged or after being replaced, so a lingering panel cannot consume
         * another screen's queued request.
         */
        public void advance(float amount) {
            if (live != BeltelinMgmtScreen.this) {
                return;
            }
            String req = BeltelinMgmtInjector.consumeQueuedSelectTab();
            if (req != null) {
                applySelect(req);
            }

            // Once 0.6 s has accumulated the timer restarts at zero, and each unselected tab whose
            // tenant wants attention flashes once.
            flashTimer += amount;
            if (flashTimer < FLASH_RETRIGGER) {
                return;
            }
            flashTimer = 0f;
            for (Map.Entry<String, ButtonAPI> e : tabButtons.entrySet()) {
                String modId = e.getKey();
                if (modId.equals(selectedModId)) {
                    continue;
                }
                if (BeltelinMgmtInjector.attentionActive(modId)) {

                    e.getValue().flash(false, 0.25f, 0.25f);
                }
            }
        }
    }

    /**
     * Falls back in order: a queued request naming an existing tab, then the tab saved in sector
     * memory, then the first tenant in arrival order; with no tenants nothing is selected.
     */
    private void applyInitialSelect() {
        String request = BeltelinMgmtInjector.consumeQueuedSelectTab();
        if (request == null || !tabButtons.containsKey(request)) {
            request = lastSelectedTab();
        }
        if (request == null || !tabButtons.containsKey(request)) {
            request = firstArrivalModId;
        }
        if (request != null) {
            applySelect(request);
        }
    }

    /**
     * No sector, a missing or non-String value, or an exception all give null.
     */
    private static String lastSelectedTab() {
        try {
            if (Global.getSector() == null) {
                return null;
            }
            Object saved = Global.getSector().getMemoryWithoutUpdate().get(LAST_TAB_KEY);
            return saved instanceof String ? (String) saved : null;
        } catch (Throwable t) {
            return null;
        }
    }

    private static void rememberSelectedTab(String modId) {
        try {
            if (Global.getSector() != null) {
                Global.getSector().getMemoryWithoutUpdate().set(LAST_TAB_KEY, modId);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Buttons sit in one row 136 apart (130 wide plus a 6 gap), so the third tab starts at x =
     * 272. Only the first nine get a "[1]" to "[9]" prefix and a key from KEY_1 to KEY_9, which
     * relies on those key codes being consecutive.
     */
    private void buildRoot() {
        root = Global.getSettings().createCustom(width, height, new Plugin());

        TooltipMakerAPI tabs = root.createUIElement(width, 22f, false);
        int index = 0;
        for (BeltelinMgmtInjector.Tenant t : tenants) {

            boolean shortcut = index <= 8;
            String label = shortcut ? ("[" + (index + 1) + "] " + t.label) : t.label;
            ButtonAPI btn = tabs.addButton(label,
                    TAB_DATA_PREFIX + t.modId,
                    t.color != null ? t.color : Misc.getBasePlayerColor(),
                    Misc.getDarkPlayerColor(),
                    Alignment.MID, CutStyle.TOP,
                    TAB_W, TAB_H, 0f);
            if (shortcut) {

                btn.setShortcut(Keyboard.KEY_1 + index, false);
            }
            btn.getPosition().inTL(index * (TAB_W + 6f), 2f);
            btn.getPosition().setSize(TAB_W, TAB_H);
            tabButtons.put(t.modId, btn);
            index++;
        }
        root.addUIElement(tabs).inTL(0f, 0f);
    }

    /**
     * Reselecting the current tab or asking for an id without a button does nothing.
     */
    private void applySelect(String modId) {
        if (modId == null || modId.equals(selectedModId)) {
            return;
        }
        if (!tabButtons.containsKey(modId)) {
            return;
        }

        try {
            if (content != null) {
                root.removeComponent(content);
                BeltelinMgmtInjector.releaseTenantConsole(selectedModId);
                content = null;
                // Nothing is shown now, so a failed build below leaves every tab selectable.
                selectedModId = null;
            }
            // Content starts 8 below the 18-high tabs and is 10 shorter than the screen: with
            // height 700 it is 672 high at y = 26.
            float contentHeight = height - TAB_H - 10f;
            content = BeltelinMgmtInjector.buildTenantConsole(modId, width, contentHeight);
            root.addComponent(content).inTL(0f, TAB_H + 8f);
            selectedModId = modId;

            for (Map.Entry<String, ButtonAPI> e : tabButtons.entrySet()) {
                boolean active = e.getKey().equals(modId);
                e.getValue().setChecked(active);
                if (active) {
                    e.getValue().highlight();
                } else {
                    e.getValue().unhighlight();
                }
            }
            BeltelinMgmtInjector.noteTabSelected(modId);
            rememberSelectedTab(modId);
        } catch (Throwable t) {

            // The button loop above is skipped, so the buttons keep their previous checked and
            // highlight states after a failure.
            Global.getLogger(BeltelinMgmtScreen.class).warn(
                    "Beltelin: tenant console " + modId + " failed to build (" + t
                            + "); its tab stays and its fallback intel entry covers it.");
        }
    }
}
