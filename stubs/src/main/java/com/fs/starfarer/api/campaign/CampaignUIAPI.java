// Stand-in for the game's API type com.fs.starfarer.api.campaign.CampaignUIAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.campaign;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.campaign.comm.*;
import com.fs.starfarer.api.combat.*;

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
