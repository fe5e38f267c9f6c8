package beltelin.ui;

import com.fs.starfarer.api.campaign.CustomUIPanelPlugin;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.ButtonAPI;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.CutStyle;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.List;
import java.util.Map;

/**
 * Supplies the tab names, the active tab and each tab's panels. TabbedPanelsUtils lays these out.
 */
public interface TabbedPanelsInterface {
    public static final String TAB_PREFIX = "tab_";
    /**
     * A tab with exactly this name is always shown disabled and cannot be clicked.
     */
    public static final String LOCKED_TAB = "<Locked>";
    /**
     * Taken off each tab button's width and height, leaving a gap between neighbouring tabs.
     */
    public static final float TOTAL_PADDING = 4f;
    
    /**
     * @return Name of active tab
     */
    public abstract String activeTab();
    
    /**
     * @return List of tab names, in order
     */
    public abstract List<String> getTabNames();
    
    /**
     * @return Panels for each tab
     */
    public abstract Map<String,List<TabbedPanelsInterface.Panel>> getPanelsForTabs();
    
    /**
     * Panels of one tab are stacked top to bottom, each taking heightFraction of the space below
     * the tabs. Fractions adding up to more than 1 extend past the bottom.
     */
    public static abstract class Panel {
        protected final float heightFraction;
        protected CustomUIPanelPlugin plugin;
        
        public Panel(float heightFraction) {
            this.heightFraction = heightFraction;
        }
        
        /**
         * @return Fraction of the height below the tabs that this panel occupies
         */
        public float getHeightFraction() {
            return heightFraction;
        }
        
        public void setPlugin(CustomUIPanelPlugin plugin) {
            this.plugin = plugin;
        }
        
        public CustomUIPanelPlugin getPlugin() {
            return plugin;
        }
        
        /**
         * @param panel The currently created empty panel for this custom panel
         * @param width Width of the occupied area in the main panel, as passed in by the createTopLevelPanels method
         * @param height Height of the occupied area in the main panel, as passed in by the createTopLevelPanels method
         */
        public abstract void createPanel(CustomPanelAPI panel, float width, float height);
        
        public void saveScrollState() { }
        
        /**
         * Static, so one array is shared by every Panel subclass. It starts empty rather than
         * null.
         */
        protected static Panel[] currentPanels = new Panel[0];
        
        public static void setCurrentPanels(Panel[] panels) {
            currentPanels = panels;
        }
        
        public static Panel[] getCurrentPanels() {
            return currentPanels;
        }
    }
    
    /**
     * Helpers for laying out the tab buttons and the panels of the active tab of a TabbedPanelsInterface.
     * Note that the list of tab names is not checked for uniqueness.
     */
    public static class TabbedPanelsUtils {
        /**
         * Generates the tab buttons and the panels of the active tab, using the optionally specified plugin.
         * @param parent The parent panel that contains this set
         * @param width Width of the main panel
         * @param height Height of the main panel
         * @param tabbedPanel Implementation of this set
         * @param plugin Plugin given to the created panels, may be null
         */
        public static void createTopLevelPanels(
            CustomPanelAPI parent, float width, float height, TabbedPanelsInterface tabbedPanel,
            CustomUIPanelPlugin plugin
        ) {
            CustomPanelAPI outerPanel = parent.createCustomPanel(width, height, plugin);

            // The tab strip takes 3% of the height. For height 800 that is 24, leaving 776 for the
            // panels.
            float tabsHeight = 0.03f * height;
            TooltipMakerAPI tabsElement = outerPanel.createUIElement(width, tabsHeight, false);
            // Assumes at least one tab name. For width 1000 and 4 tabs, tabWidth is 250 and each
            // button is 246 wide.
            float tabWidth = width/tabbedPanel.getTabNames().size();
            float pad = TOTAL_PADDING;
            for (int i = 0; i < tabbedPanel.getTabNames().size(); i++) {
                String tabName = tabbedPanel.getTabNames().get(i);
                ButtonAPI tab = tabsElement.addButton(
                    tabName, TAB_PREFIX + tabName, Misc.getBasePlayerColor(),
                    Misc.getDarkPlayerColor(), Alignment.MID, CutStyle.TOP, tabWidth - pad, tabsHeight - pad, 0f
                );
                
                // The active tab is disabled so clicking it again does nothing. Every tab sharing
                // its name is disabled too, since names are not checked for uniqueness.
                boolean enabled = !tabName.equals(tabbedPanel.activeTab());
                enabled = enabled && !tabName.equals(LOCKED_TAB);
                tab.setEnabled(enabled);
                
                // Align tabs
                float xAlignOffset = tabWidth;
                // The first tab is inset by half the padding. Each later tab moves right one
                // tabWidth from the previous one and up by its height, keeping all tabs on one
                // row.
                if (i == 0) {
                    xAlignOffset = pad / 2f;
                }
                tab.getPosition().setXAlignOffset(xAlignOffset);
                float yAlignOffset = tabsHeight - pad;
                if (i == 0) {
                    yAlignOffset = - pad / 2f;
                }
                tab.getPosition().setYAlignOffset(yAlignOffset);
            }
            outerPanel.addUIElement(tabsElement).inTL(0f, 0f);
            
            // Create panels
            float panelHeight = height - tabsHeight;
            float yPos = tabsHeight;
            // The map must hold an entry for the active tab; a missing key gives null and the loop
            // throws.
            for (TabbedPanelsInterface.Panel panel : tabbedPanel.getPanelsForTabs().get(tabbedPanel.activeTab())) {
                CustomPanelAPI customPanel = outerPanel.createCustomPanel(
                    width, panelHeight * panel.getHeightFraction(), plugin
                );
                // The plugin is set before createPanel so the panel can read it through getPlugin
                // while building.
                panel.setPlugin(plugin);
                panel.createPanel(customPanel, width, panelHeight * panel.getHeightFraction());
                outerPanel.addComponent(customPanel).inTL(0f, yPos);
                // Advances by the same height given to this panel, so the next panel starts
                // directly below it.
                yPos += panelHeight * panel.getHeightFraction();
            }
            parent.addComponent(outerPanel).inTL(0f, 0f);
        }
        
        /**
         * Generates the tab buttons and the panels of the active tab without a plugin.
         * @param parent The parent panel that contains this set
         * @param width Width of the panel to generate with this method
         * @param height Height of the panel to generate with this method
         * @param tabbedPanel Implementation of this set
         */
        public static void createTopLevelPanels(
            CustomPanelAPI parent, float width, float height, TabbedPanelsInterface tabbedPanel
        ) {
            createTopLevelPanels(parent, width, height, tabbedPanel, null);
        }
        
        public static boolean isTabButton(Object o) {
            // Returns false for non-String ids, so check this before calling getTabName, which
            // casts without checking.
            return o instanceof String && ((String) o).startsWith(TAB_PREFIX);
        }
        
        public static String getTabName(Object o) {
            return ((String) o).substring(TAB_PREFIX.length());
        }
    }
}
