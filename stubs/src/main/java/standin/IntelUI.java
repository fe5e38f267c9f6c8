// Stand-in for the game's intel screen: it shows one intel's large description in a panel, and a pressed button goes to the intel as the game sends it.
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.impl.campaign.RuleBasedInteractionDialogPluginImpl;
import com.fs.starfarer.api.impl.campaign.intel.BaseIntelPlugin;
import com.fs.starfarer.api.impl.campaign.intel.misc.MapMarkerIntel;
import com.fs.starfarer.api.ui.IntelUIAPI;

import java.util.List;

public class IntelUI implements IntelUIAPI {
    public final BaseIntelPlugin intel;
    public Panel panel;

    public IntelUI(BaseIntelPlugin intel) { this.intel = intel; recreateIntelUI(); }

    /** Presses the button with this data: a panel plugin above it takes it, else the intel does. */
    public void press(Object data) {
        Widget button = panel.button(data);
        if (button == null || !button.enabled) return;
        for (Panel p = button.parent; p != null; p = p.parent) if (p.plugin != null) { button.press(); return; }
        intel.buttonPressConfirmed(data, this);
    }
    /** The intel's entry in the intel list. */
    public String listEntry() {
        Panel entry = new Panel(300f, 100f);
        intel.createIntelInfo(entry, IntelInfoPlugin.ListInfoMode.INTEL);
        return entry.allText();
    }

    public void updateUIForItem(IntelInfoPlugin plugin) { recreateIntelUI(); }
    public void recreateIntelUI() { panel = new Panel(1200f, 800f); intel.createLargeDescription(panel, 1200f, 800f); }
    public void showDialog(SectorEntityToken target, String trigger) {
        showDialog(target, new RuleBasedInteractionDialogPluginImpl(trigger));
    }
    public void showDialog(SectorEntityToken target, InteractionDialogPlugin plugin) {
        Global.getSector().getCampaignUI().showInteractionDialog(plugin, target == null ? Global.getSector().getPlayerFleet() : target);
    }
    public void showEditIntelMarkerDialog(MapMarkerIntel intel) {}
    public void updateIntelList() {}
    public void updateIntelList(boolean retainCurrentSelection) {}
    public void updateIntelList(boolean retainCurrentSelection, List<IntelInfoPlugin> show) {}
    public void selectItem(IntelInfoPlugin plugin) {}
    public boolean isShowingCustomIntelSubset() { return false; }
    public void showOnMap(SectorEntityToken token) {}
    public void saveSmallDescScrollState() {}
    public void restoreSmallDescScrollState() {}
}
