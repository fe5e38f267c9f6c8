// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign;

import java.util.*;
import com.fs.starfarer.api.*;
import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.campaign.rules.*;
import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.fleet.*;

public class FleetInteractionDialogPluginImpl implements InteractionDialogPlugin {
    public static final String ENGAGE = "engage", LEAVE = "leave";
    public static class FIDConfig {
        public boolean leaveAlwaysAvailable, showCommLinkOption, showEngageText, showFleetAttitude, showTransponderStatus;
        public boolean showWarningDialogWhenNotHostile, alwaysAttackVsAttack, impactsAllyReputation, impactsEnemyReputation;
        public boolean pullInAllies, pullInEnemies, pullInStations, lootCredits, dismissOnLeave = true, printXPToDialog;
        public String firstTimeEngageOptionText, afterFirstTimeEngageOptionText, noSalvageLeaveOptionText;
        public Random salvageRandom;
        public FIDDelegate delegate;
    }
    public interface FIDDelegate {
        void notifyLeave(InteractionDialogAPI dialog);
        void battleContextCreated(InteractionDialogAPI dialog, BattleCreationContext bcc);
        void postPlayerSalvageGeneration(InteractionDialogAPI dialog, FleetEncounterContext context, CargoAPI salvage);
    }
    public static class BaseFIDDelegate implements FIDDelegate {
        public void notifyLeave(InteractionDialogAPI dialog) {}
        public void battleContextCreated(InteractionDialogAPI dialog, BattleCreationContext bcc) {}
        public void postPlayerSalvageGeneration(InteractionDialogAPI dialog, FleetEncounterContext context, CargoAPI salvage) {}
    }
    protected final FIDConfig config;
    protected final FleetEncounterContext context = new FleetEncounterContext();
    protected InteractionDialogAPI dialog;
    private BattleCreationContext battleContext;
    public FleetInteractionDialogPluginImpl(FIDConfig config) { this.config = config; }
    /**
     * Only clears the options and adds engage and leave; the game's plugin also prints the
     * encounter text and honours the show flags of the config.
     */
    public void init(InteractionDialogAPI dialog) {
        this.dialog = dialog;
        dialog.getOptionPanel().clearOptions();
        dialog.getOptionPanel().addOption(config.firstTimeEngageOptionText, ENGAGE);
        dialog.getOptionPanel().addOption("Leave", LEAVE);
    }
    /** Engaging makes the battle context; the battle itself is the game's, whose result comes back through backFromEngagement. */
    public void optionSelected(String optionText, Object optionData) {
        if (ENGAGE.equals(optionData)) {
            battleContext = new BattleCreationContext(Global.getSector().getPlayerFleet(), FleetGoal.ATTACK,
                    (CampaignFleetAPI) dialog.getInteractionTarget(), FleetGoal.ATTACK);
            if (config.delegate != null) config.delegate.battleContextCreated(dialog, battleContext);
        } else if (LEAVE.equals(optionData)) {
            if (config.delegate != null) config.delegate.notifyLeave(dialog);
            if (config.dismissOnLeave) dialog.dismiss();
        }
    }
    public BattleCreationContext getBattleContext() { return battleContext; }
    public void optionMousedOver(String optionText, Object optionData) {}
    public void advance(float amount) {}
    /** The loot of a won battle, as the game's loot screen would offer it. */
    public CargoAPI salvage;
    public void backFromEngagement(EngagementResultAPI result) {
        FleetEncounterContextPlugin.DataForEncounterSide player = new FleetEncounterContextPlugin.DataForEncounterSide() {};
        FleetEncounterContextPlugin.DataForEncounterSide other = new FleetEncounterContextPlugin.DataForEncounterSide() {};
        // Both sides' data are empty objects here, while the game fills them with each side's
        // members and losses.
        context.setOutcome(result.didPlayerWin(), result.didPlayerWin() ? player : other, result.didPlayerWin() ? other : player);
        if (result.didPlayerWin()) {
            // The cargo starts empty, where the game generates loot from the beaten fleet before
            // handing it to postPlayerSalvageGeneration.
            salvage = new standin.Cargo(0f);
            if (config.delegate != null) config.delegate.postPlayerSalvageGeneration(dialog, context, salvage);
        }
        dialog.getOptionPanel().clearOptions();
        if (result.didPlayerWin()) dialog.getOptionPanel().addOption(config.noSalvageLeaveOptionText, LEAVE);
        else dialog.getOptionPanel().addOption(config.afterFirstTimeEngageOptionText, ENGAGE);
        dialog.getOptionPanel().addOption("Leave", LEAVE);
    }
    public Object getContext() { return context; }
    public Map<String, MemoryAPI> getMemoryMap() { return null; }
}
