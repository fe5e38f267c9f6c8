/*
 * Each economy tick, reads crisis progress and state from BeltelinCrisisIntel and opens at most
 * one of five rule-driven interaction dialogs on the player fleet. A dialog counts as seen when
 * the sector memory flag made of "$" plus its id is true. This class only reads those flags and
 * never sets them. The two warnings fire on progress fractions or once the crisis has begun. The
 * begin, progress and end dialogs all require the crisis to have begun.
 */
package beltelin.listener;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.listeners.EconomyTickListener;
import com.fs.starfarer.api.impl.campaign.RuleBasedInteractionDialogPluginImpl;

import java.util.Arrays;
import java.util.List;

import beltelin.intel.BeltelinCrisisIntel;

public class BeltelinDialogListener implements EconomyTickListener {

    /**
     * Order matters: each index is tied to one branch below. Each id is both the rule trigger
     * passed to the dialog plugin and, with a "$" prefix, the memory flag that is checked.
     */
    private static final List<String> DIALOG_IDS = Arrays.asList(
            "beltelin_warning_one",
            "beltelin_warning_two",
            "beltelin_crisis_begin",
            "beltelin_crisis_progress",
            "beltelin_crisis_end"
    );


    @Override
    public void reportEconomyTick(int tick) {
        BeltelinCrisisIntel intel = BeltelinCrisisIntel.getIntel();
        if (intel == null) return;
        // Casting the maximum forces floating-point division, so progress 60 of max 100 gives 0.6
        // rather than 0.
        float percentProgressToEnd = (intel.getProgress() / (float) intel.getMaxProgress());
        boolean crisisBegun = intel.crisisBegun();
        // Shows at most one dialog per tick: the first one whose condition holds and that hasn't been seen yet.
        if ((crisisBegun || percentProgressToEnd >= 0.5f)
                && !Global.getSector().getMemoryWithoutUpdate().getBoolean("$" + DIALOG_IDS.get(0))) {
            Global.getSector().getCampaignUI().showInteractionDialog(
                    new RuleBasedInteractionDialogPluginImpl(DIALOG_IDS.get(0)),
                    Global.getSector().getPlayerFleet());
        } else if ((crisisBegun || percentProgressToEnd >= 0.75f)
                && !Global.getSector().getMemoryWithoutUpdate().getBoolean("$" + DIALOG_IDS.get(1))) {
            Global.getSector().getCampaignUI().showInteractionDialog(
                    new RuleBasedInteractionDialogPluginImpl(DIALOG_IDS.get(1)),
                    Global.getSector().getPlayerFleet());
        } else if (crisisBegun && !Global.getSector().getMemoryWithoutUpdate().getBoolean("$" + DIALOG_IDS.get(2))) {
            Global.getSector().getCampaignUI().showInteractionDialog(
                    new RuleBasedInteractionDialogPluginImpl(DIALOG_IDS.get(2)),
                    Global.getSector().getPlayerFleet());
        } else if (crisisBegun
                && percentProgressToEnd >= 0.5f
                && !Global.getSector().getMemoryWithoutUpdate().getBoolean("$" + DIALOG_IDS.get(3))) {
            Global.getSector().getCampaignUI().showInteractionDialog(
                    new RuleBasedInteractionDialogPluginImpl(DIALOG_IDS.get(3)),
                    Global.getSector().getPlayerFleet());
        } else if (crisisBegun
                && percentProgressToEnd >= 1f
                && !Global.getSector().getMemoryWithoutUpdate().getBoolean("$" + DIALOG_IDS.get(4))) {
            Global.getSector().getCampaignUI().showInteractionDialog(
                    new RuleBasedInteractionDialogPluginImpl(DIALOG_IDS.get(4)),
                    Global.getSector().getPlayerFleet());
        }
    }

    @Override
    public void reportEconomyMonthEnd() {

    }
}
