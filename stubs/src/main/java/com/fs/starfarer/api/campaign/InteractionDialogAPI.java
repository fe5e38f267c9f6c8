// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;


public interface InteractionDialogAPI {
    SectorEntityToken getInteractionTarget();
    void setInteractionTarget(SectorEntityToken target);
    TextPanelAPI getTextPanel();
    OptionPanelAPI getOptionPanel();
    VisualPanelAPI getVisualPanel();
    InteractionDialogPlugin getPlugin();
    void setPlugin(InteractionDialogPlugin plugin);
    void dismiss();
}
