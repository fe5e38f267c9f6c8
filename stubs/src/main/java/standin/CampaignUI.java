// Stand-in for the game's campaign UI, including the internal pieces the top-bar code reaches by reflection (the core panel, its tab bar, the encounter dialog's core); it records, it does not draw.
package standin;

import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.campaign.comm.CommMessageAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.combat.BattleCreationContext;
import com.fs.starfarer.api.ui.ButtonAPI;
import com.fs.starfarer.api.ui.UIPanelAPI;
import com.fs.starfarer.ui.newui.Y;

import java.awt.Color;
import java.util.*;

public class CampaignUI implements CampaignUIAPI, MessageDisplayAPI {
    /** The campaign screen's core panel; the top-bar code finds it by this field's name. */
    public Core core = new Core();
    public Dialog dialog;
    public final List<IntelInfoPlugin> messages = new ArrayList<>();
    public final List<String> shownMessages = new ArrayList<>();
    public BattleCreationContext battle;

    /** Shows the dialog as the game does: made current, then its plugin is initialised. */
    public boolean showInteractionDialog(InteractionDialogPlugin plugin, SectorEntityToken target) {
        dialog = new Dialog(target, this);
        dialog.setPlugin(plugin);
        plugin.init(dialog);
        return true;
    }
    public boolean showInteractionDialogFromCargo(InteractionDialogPlugin plugin, SectorEntityToken target, DismissDialogDelegate delegate) {
        showInteractionDialog(plugin, target);
        dialog.onDismiss = delegate;
        return true;
    }
    public InteractionDialogAPI getCurrentInteractionDialog() { return dialog; }
    /** The docked encounter: a dialog whose own core UI holds its own bar. */
    public Object getEncounterDialog() { return dialog; }
    public void addMessage(IntelInfoPlugin intel, CommMessageAPI.MessageClickAction action, Object custom) { messages.add(intel); }
    public void addMessage(String text, Color color) { shownMessages.add(text); }
    public MessageDisplayAPI getMessageDisplay() { return this; }
    public boolean isShowingMenu() { return false; }
    public boolean isShowingDialog() { return dialog != null; }
    public Object getCurrentCoreTab() { return core.currentTab; }
    public void startBattle(BattleCreationContext context) { battle = context; }

    /** The game's key bindings, each with the key code the player's keymap gives it. */
    public enum Keybind {
        GENERAL_PAUSE(57), CORE_CHARACTER(46), CORE_CARGO(31), CORE_INTEL(23), CORE_REFIT(19), CORE_FLEET(33);
        public int key;
        Keybind(int key) { this.key = key; }
    }
    /** What a bar button calls when clicked. */
    public interface BarListener { void clicked(Object button, Object data); }

    /** The row of tab buttons at the top of the core panel. */
    public static class Bar extends Panel {
        private final Map<Object, BarListener> listeners = new HashMap<>();
        public Bar() {
            super(1200f, 25f);
            String[] tabs = {"Character", "Refit", "Cargo", "Fleet", "Intel", "Command"};
            for (int i = 0; i < tabs.length; i++) addComponent(new Widget(tabs[i], tabs[i].toLowerCase(), 120f, 20f)).inTL(i * 125f, 0f);
        }
        public void addButton(String label, Object id, Keybind bind, BarListener listener) {
            addComponent(new Widget(label, id, 120f, 20f));
            listeners.put(id, listener);
        }
        public ButtonAPI getButton(Object id) { return button(id); }
        /** A click on the bar button with this id. */
        public void click(Object id) {
            BarListener l = listeners.get(id);
            if (l != null) l.clicked(getButton(id), id);
        }
    }

    /** The core panel: its bar, and the tab it shows as a dialog. */
    public static class Core extends Panel {
        public final Bar bar = new Bar();
        public Object currentTab;
        public Core() {
            super(1920f, 1080f);
            Panel top = new Panel(1920f, 40f);
            top.addComponent(bar);
            addComponent(top);
        }
        public Object getCurrentTab() { return currentTab; }
        public Float computePanelWidth(boolean withMargin) { return 1920f; }
        public Float computePanelHeight(boolean withMargin) { return 1000f; }
        public void showPanelAsDialog(ButtonAPI button, UIPanelAPI panel, boolean a, boolean b) { currentTab = panel; }
        public void dismiss(int how) {
            Object tab = currentTab;
            currentTab = null;
            if (tab instanceof Y) ((Y) tab).tabClosed();
        }
    }
}
