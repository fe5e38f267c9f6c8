// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.campaign.comm.*;
import com.fs.starfarer.api.combat.*;

/**
 * In this stub getCurrentCoreTab returns a plain Object, while the game returns its core UI tab id
 * enum.
 */
public interface CampaignUIAPI {
    enum CoreUITradeMode { OPEN, SNEAK, NONE }
    interface DismissDialogDelegate { void dialogDismissed(); }
    InteractionDialogAPI getCurrentInteractionDialog();
    void addMessage(IntelInfoPlugin intel, CommMessageAPI.MessageClickAction action, Object custom);
    boolean showInteractionDialog(InteractionDialogPlugin plugin, SectorEntityToken interactionTarget);
    boolean showInteractionDialogFromCargo(InteractionDialogPlugin plugin, SectorEntityToken interactionTarget, DismissDialogDelegate delegate);
    MessageDisplayAPI getMessageDisplay();
    boolean isShowingMenu();
    boolean isShowingDialog();
    Object getCurrentCoreTab();
    void startBattle(BattleCreationContext context);
}
