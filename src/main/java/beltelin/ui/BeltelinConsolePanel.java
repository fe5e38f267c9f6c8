/*
 * Builds the body of the Beltelin console: a root panel whose inner content panel is torn down and
 * rebuilt by rebuild() whenever the tab, the intel state or a dialog changes. The static live
 * field holds one instance at a time, so the shared route plugin can forward button presses to it.
 * dropLive and resetStaticsForLoad clear that slot along with the shared text field and the
 * current-panel list. Tab presses switch and persist the selected sub-tab. Other presses go to the
 * liminality intel, which asks for a redraw through RefreshShim.
 */
package beltelin.ui;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignUIAPI;
import com.fs.starfarer.api.campaign.CustomUIPanelPlugin;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.impl.campaign.RuleBasedInteractionDialogPluginImpl;
import com.fs.starfarer.api.impl.campaign.intel.misc.MapMarkerIntel;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.IntelUIAPI;
import com.fs.starfarer.api.ui.PositionAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import beltelin.intel.BeltelinCrisisIntel;
import beltelin.intel.LiminalityIntel;
import beltelin.plugins.BeltelinPlugin;

import org.lwjgl.opengl.GL11;

/**
 * Console body for the Beltelin tab. It only rebuilds its content panel; buttons arrive through the
 * shared BeltelinConsoleRoute and the static live reference.
 */
public final class BeltelinConsolePanel implements CustomUIPanelPlugin {

    /**
     * Inset on every side of the content panel; an 800 by 600 root gives a 780 by 580 content
     * panel placed at (10, 10).
     */
    private static final float CONTENT_PAD = 10f;

    /**
     * Each new panel's constructor takes this slot, so the most recently built panel receives
     * routed presses. It is cleared only by dropLive with that same instance or by
     * resetStaticsForLoad.
     */
    private static BeltelinConsolePanel live;

    public static final String CRISIS_TAB = "Crisis";

    /**
     * Set after the first refused dialog so the warning is logged once; resetStaticsForLoad does
     * not clear it.
     */
    private static volatile boolean dialogOpenFailWarned = false;

    private final CustomPanelAPI root;
    private final float width, height;
    private CustomPanelAPI content;
    private PositionAPI pos;

    /**
     * Set before the constructor body runs, from the sub-tab saved in sector memory or else the
     * default name; rebuild swaps it for the first offered tab if the saved one is no longer
     * listed.
     */
    private String activeTab = restoreSubtab("\u7ef4\u62a4");

    private static final String SUBTAB_KEY = "$liminality_mgmt_subtab";

    /**
     * The root is created with this object as its plugin, so positionChanged and renderBelow below
     * draw its backdrop; the panel then claims the live slot and builds its content once.
     */
    public BeltelinConsolePanel(float width, float height) {
        this.width = width;
        this.height = height;
        this.root = Global.getSettings().createCustom(width, height, this);
        live = this;
        rebuild();
    }

    public static void routeButton(Object buttonId) {
        if (live != null) {
            live.handleButton(buttonId);
        }
    }

    /**
     * Only the panel that holds the live slot can clear it, so a stale panel closing after a newer
     * one opened leaves the newer one routed.
     */
    public static void dropLive(BeltelinConsolePanel closing) {
        if (closing != null && live == closing) {
            live = null;

            LiminalityUpkeep.textField = null;
            TabbedPanelsInterface.Panel.setCurrentPanels(new TabbedPanelsInterface.Panel[0]);
        }
    }

    /**
     * Clears the shared statics with no instance check, for use when a game is loaded.
     */
    public static void resetStaticsForLoad() {
        live = null;
        LiminalityUpkeep.textField = null;
        TabbedPanelsInterface.Panel.setCurrentPanels(new TabbedPanelsInterface.Panel[0]);
    }

    public CustomPanelAPI getPanel() {
        return root;
    }

    /**
     * Replaces the content panel wholesale instead of updating it: the old one is removed with any
     * failure ignored, and a fresh padded panel routed through BeltelinConsoleRoute is added. The
     * tabs are then built inside it, and with no liminality intel the new panel stays empty.
     */
    @SuppressWarnings("unchecked")
    private void rebuild() {
        if (content != null) {
            try {
                root.removeComponent(content);
            } catch (Throwable ignore) {
            }
        }
        float contentWidth = width - CONTENT_PAD * 2f;
        float contentHeight = height - CONTENT_PAD * 2f;
        content = root.createCustomPanel(contentWidth, contentHeight, BeltelinConsoleRoute.INSTANCE);
        root.addComponent(content).inTL(CONTENT_PAD, CONTENT_PAD);

        LiminalityIntel intel = LiminalityIntel.getIntel();
        if (intel == null) {
            return;
        }

        // Runs before the tabs are listed, so a crisis intel added here already yields its extra
        // tab in this build.
        BeltelinPlugin.maybeAddCrisisIntel();

        // The anonymous subclass reads the enclosing field on each call, so the tab helper always
        // sees the current selection.
        final TabbedPanelsInterface console = new ConsoleTabs(intel) {
            public String activeTab() {
                return BeltelinConsolePanel.this.activeTab;
            }
        };

        List<String> tabs = console.getTabNames();
        // A saved or stale tab name that is not offered falls back to the first tab, or to the
        // default name when no tabs exist.
        if (!tabs.contains(activeTab)) {
            activeTab = tabs.isEmpty() ? "\u7ef4\u62a4" : tabs.get(0);
        }

        // A failure while creating the tabs is logged instead of propagating to whoever asked for
        // the rebuild.
        try {
            TabbedPanelsInterface.TabbedPanelsUtils.createTopLevelPanels(content, contentWidth, contentHeight,
                    console, BeltelinConsoleRoute.INSTANCE);
        } catch (Throwable t) {
            Global.getLogger(BeltelinConsolePanel.class).warn("Beltelin: the console tabs failed to build.", t);
        }
    }

    public void buttonPressed(Object buttonId) {
        handleButton(buttonId);
    }

    /**
     * Presses are ignored entirely while no liminality intel exists.
     */
    private void handleButton(Object buttonId) {
        LiminalityIntel intel = LiminalityIntel.getIntel();
        if (intel == null) {
            return;
        }

        // Order matters: the choice is persisted and the open panels save their scroll positions
        // before rebuild discards them.
        if (TabbedPanelsInterface.TabbedPanelsUtils.isTabButton(buttonId)) {
            activeTab = TabbedPanelsInterface.TabbedPanelsUtils.getTabName(buttonId);
            rememberSubtab(activeTab);
            saveScrollState();
            rebuild();
            return;
        }

        // Every other button goes to the intel, which redraws through the shim; each press gets a
        // fresh shim bound to this panel.
        intel.handleMenuButton(buttonId, new RefreshShim());
    }

    /**
     * Returns the stored sub-tab only when it is a String; no sector, an absent or non-String
     * value, or any exception gives the fallback.
     */
    public static String restoreSubtab(String fallback) {
        try {
            Object saved = Global.getSector() == null ? null
                    : Global.getSector().getMemoryWithoutUpdate().get(SUBTAB_KEY);
            return saved instanceof String ? (String) saved : fallback;
        } catch (Throwable t) {
            return fallback;
        }
    }

    /**
     * Does nothing without a sector, and swallows any exception from the write.
     */
    public static void rememberSubtab(String tab) {
        try {
            if (Global.getSector() != null) {
                Global.getSector().getMemoryWithoutUpdate().set(SUBTAB_KEY, tab);
            }
        } catch (Throwable ignore) {
        }
    }

    private void saveScrollState() {
        TabbedPanelsInterface.Panel[] panels = TabbedPanelsInterface.Panel.getCurrentPanels();
        for (TabbedPanelsInterface.Panel p : panels) {
            p.saveScrollState();
        }
    }

    /**
     * Stores the latest bounds; renderBelow draws nothing until this has been called once.
     */
    public void positionChanged(PositionAPI newPosition) {
        this.pos = newPosition;
    }

    public void renderBelow(float alphaMult) {
        if (pos == null) {
            return;
        }
        float x = pos.getX();
        float y = pos.getY();
        float w = pos.getWidth();
        float h = pos.getHeight();

        // Saves the enable flags and current colour so that turning textures off, enabling
        // blending and setting the colour here do not leak into later drawing. The fill's opacity
        // follows alphaMult, so at 0.5 the alpha byte is 127.
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4ub((byte) 4, (byte) 6, (byte) 9, (byte) (255f * alphaMult));
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(x, y);
        GL11.glVertex2f(x, y + h);
        GL11.glVertex2f(x + w, y + h);
        GL11.glVertex2f(x + w, y);
        GL11.glEnd();
        GL11.glPopAttrib();
    }

    public void render(float alphaMult) {
    }

    public void advance(float amount) {
    }

    public void processInput(List<InputEventAPI> events) {
    }

    /**
     * Tab source that extends the intel's own tabs and panels with a crisis tab whenever crisis
     * intel exists; subclasses supply activeTab.
     */
    public static abstract class ConsoleTabs implements TabbedPanelsInterface {
        private final LiminalityIntel menus;

        protected ConsoleTabs(LiminalityIntel menus) {
            this.menus = menus;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public List<String> getTabNames() {
            // Copies the intel's list, and below its map, so adding the crisis entry never alters
            // the intel's own collections.
            List<String> names = new ArrayList<String>(menus.getTabNames());
            if (crisisExists()) {
                names.add("\u7ec8\u5c40\u5371\u673a");
            }
            return names;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public Map<String, List<Panel>> getPanelsForTabs() {
            Map<String, List<Panel>> panels = new HashMap<String, List<Panel>>(menus.getPanelsForTabs());
            if (crisisExists()) {
                panels.put("\u7ec8\u5c40\u5371\u673a", Arrays.<Panel>asList(new CrisisPanel()));
            }
            return panels;
        }

        private boolean crisisExists() {
            return BeltelinCrisisIntel.getIntel() != null;
        }
    }

    /**
     * Looks the crisis intel up again when the panel is built, so if it has gone by then the panel
     * is left empty.
     */
    private static final class CrisisPanel extends TabbedPanelsInterface.Panel {
        CrisisPanel() {
            super(1f);
        }

        @Override
        public void createPanel(CustomPanelAPI content, float w, float h) {
            BeltelinCrisisIntel crisis = BeltelinCrisisIntel.getIntel();
            if (crisis != null) {
                crisis.createCrisisBody(content, w, h);
            }
        }
    }

    /**
     * Stands in for the intel screen's UI callback. Both refresh requests rebuild the console and
     * dialog requests open over the current screen. The remaining callbacks do nothing, and
     * isShowingCustomIntelSubset always answers false.
     */
    private final class RefreshShim implements IntelUIAPI {
        public void updateUIForItem(IntelInfoPlugin info) {
            rebuild();
        }

        public void recreateIntelUI() {
            rebuild();
        }

        /**
         * A null owner is replaced by the player fleet, and the class name is wrapped in a
         * rule-based dialog plugin.
         */
        public void showDialog(SectorEntityToken dialogOwner, String pluginClassName) {
            if (dialogOwner == null) {
                dialogOwner = Global.getSector().getPlayerFleet();
            }
            openDialogOverCore(new RuleBasedInteractionDialogPluginImpl(pluginClassName), dialogOwner);
        }

        public void showDialog(SectorEntityToken dialogOwner, InteractionDialogPlugin plugin) {
            openDialogOverCore(plugin, dialogOwner);
        }

        /**
         * The dismiss delegate rebuilds the console so it reflects whatever the dialog changed.
         * When the campaign UI refuses to open the dialog, the only reaction is the one-time
         * warning.
         */
        private void openDialogOverCore(InteractionDialogPlugin plugin, SectorEntityToken dialogOwner) {

            boolean ok = Global.getSector().getCampaignUI().showInteractionDialogFromCargo(
                    plugin, dialogOwner, new CampaignUIAPI.DismissDialogDelegate() {
                        public void dialogDismissed() {
                            rebuild();
                        }
                    });
            if (!ok && !dialogOpenFailWarned) {
                dialogOpenFailWarned = true;
                Global.getLogger(BeltelinConsolePanel.class).warn(
                        "Beltelin: the research-team dialog did not open (the engine refused a dialog mid state "
                        + "transition). Reopen the Beltelin tab and press the button again.");
            }
        }

        public void showEditIntelMarkerDialog(MapMarkerIntel intel) {
        }

        public void updateIntelList() {
        }

        public void updateIntelList(boolean afterLevelUpAction) {
        }

        public void updateIntelList(boolean afterLevelUpAction, List<IntelInfoPlugin> newItems) {
        }

        public void selectItem(IntelInfoPlugin intel) {
        }

        public boolean isShowingCustomIntelSubset() {
            return false;
        }

        public void showOnMap(SectorEntityToken entity) {
        }

        public void saveSmallDescScrollState() {
        }

        public void restoreSmallDescScrollState() {
        }
    }
}
