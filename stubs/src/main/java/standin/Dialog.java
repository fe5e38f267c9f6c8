// Stand-in for the game's interaction dialog with its text, option and visual panels: it keeps the paragraphs and options it is given so they can be read and chosen.
package standin;

import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.ui.LabelAPI;

import java.awt.Color;
import java.util.*;

/**
 * One object serves as the dialog and its text, option and visual panels; paragraphs and options
 * are only recorded, formatting and image calls do nothing, and choose passes the stored option
 * text to the plugin.
 */
public class Dialog implements InteractionDialogAPI, TextPanelAPI, OptionPanelAPI, VisualPanelAPI {
    public SectorEntityToken target;
    public InteractionDialogPlugin plugin;
    public final List<String> paragraphs = new ArrayList<>();
    public final Map<Object, String> options = new LinkedHashMap<>();
    public PersonAPI shownPerson;
    public boolean dismissed;
    public CampaignUIAPI.DismissDialogDelegate onDismiss;
    /** The docked core UI: its own core panel with its own bar. */
    public final CampaignUI.Core coreUI = new CampaignUI.Core();
    private final CampaignUI ui;

    public Dialog(SectorEntityToken target, CampaignUI ui) { this.target = target; this.ui = ui; }

    /** Chooses an option as the player does. */
    public void choose(Object data) { plugin.optionSelected(options.get(data), data); }
    public String text() { return String.join("\n", paragraphs); }
    public Object getCoreUI() { return coreUI; }

    public SectorEntityToken getInteractionTarget() { return target; }
    public void setInteractionTarget(SectorEntityToken target) { this.target = target; }
    public TextPanelAPI getTextPanel() { return this; }
    public OptionPanelAPI getOptionPanel() { return this; }
    public VisualPanelAPI getVisualPanel() { return this; }
    public InteractionDialogPlugin getPlugin() { return plugin; }
    public void setPlugin(InteractionDialogPlugin plugin) { this.plugin = plugin; }
    public void dismiss() {
        dismissed = true;
        if (ui.dialog == this) ui.dialog = null;
        if (onDismiss != null) onDismiss.dialogDismissed();
    }

    public void setFontSmallInsignia() {}
    public void setFontInsignia() {}
    public LabelAPI addParagraph(String text) { paragraphs.add(text); return new Widget(text, null, 0f, 0f); }
    public LabelAPI addParagraph(String text, Color color) { return addParagraph(text); }
    public LabelAPI addPara(String text) { return addParagraph(text); }
    public LabelAPI addPara(String text, Color color) { return addParagraph(text); }
    public void highlightInLastPara(Color color, String... highlights) {}
    public void highlightInLastPara(String... highlights) {}
    public void setHighlightColorsInLastPara(Color... colors) {}
    public void addImage(String sprite) {}

    public void addOption(String text, Object data) { options.put(data, text); }
    public void clearOptions() { options.clear(); }
    public void showPersonInfo(PersonAPI person, boolean minimalMode) { shownPerson = person; }
    public void fadeVisualOut() {}
}
