/*
 * Charges the player credits for liminality upkeep each economy tick and hands off monthly
 * research grants at month end. Each tick first enforces the configured cap through
 * checkUpkeepCap. It then adds this tick's share of the InstructionsManager's monthly credit cost
 * to a custom node of the current monthly report and records the fraction of a month for the
 * manager's running totals. If the player's credits fall below the upkeep accrued so far, it
 * disables every loadout and posts a warning. All loadout state lives in the InstructionsManager
 * singleton; this listener keeps none of its own.
 */
package beltelin.instructions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.comm.CommMessageAPI;
import com.fs.starfarer.api.campaign.econ.MonthlyReport;
import com.fs.starfarer.api.campaign.listeners.EconomyTickListener;
import com.fs.starfarer.api.impl.campaign.intel.MessageIntel;
import com.fs.starfarer.api.impl.campaign.shared.SharedData;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

import beltelin.LGlobals;
import beltelin.BeltelinStrings;
import beltelin.crossmod.StandingLinkage;

import lunalib.lunaSettings.LunaSettings;

/**
 * Charges the liminality upkeep cost each economy tick and accrues
 * monthly research grants once per in-game month. Also displays the
 * cost on the player's economy report.
 *
 * LunaLib setting: "beltelin_upkeepcap" (default 500,000 credits)
 * -- total monthly credit cost across all loadout instructions.
 *    If cumulative cost exceeds this cap, all loadouts are disabled
 *    and a warning message is shown. Set to 0 to disable the cap.
 */
public class InstructionsMonthlyCost implements EconomyTickListener {

    // Custom economy node ID for the liminality upkeep line
    public static final String LIMINALITY_NODE = "node_id_liminality";

    public static final int DEFAULT_UPKEEP_CAP = 500000;

    /**
     * Uses the built-in default unless LunaLib is enabled, in which case the LunaLib value
     * replaces it outright; a value of zero or below turns the cap off in checkUpkeepCap.
     */
    private static int getUpkeepCap() {
        int cap = DEFAULT_UPKEEP_CAP;
        if (Global.getSettings().getModManager().isModEnabled("lunalib")) {
            cap = LunaSettings.getInt("beltelin", "beltelin_upkeepcap");
        }
        return cap;
    }

    /**
     * Zeroes the research investment and flags each loadout disabled; the cap check and the
     * low-credit check both use it, so both switch off the same things.
     */
    private static void disableEverything(InstructionsManager im) {
        im.setResearchInvestmentPerMonth(0);
        for (String id : im.getLoadoutIds()) {
            im.getLoadout(id).isEnabled = false;
        }
    }

    /**
     * Returns true only when the cap is on and the current monthly total is above it, e.g. 600,000
     * against a 500,000 cap; a total equal to the cap passes. When it returns true it has already
     * disabled everything and posted a message that opens the intel tab.
     */
    public static boolean checkUpkeepCap() {
        int cap = getUpkeepCap();
        if (cap <= 0) return false;
        InstructionsManager im = InstructionsManager.getInstance();
        int total = im.getTotalMonthlyCreditCost();
        if (total <= cap) return false;
        disableEverything(im);
        MessageIntel msg = new MessageIntel("Liminality Disabled", Misc.getNegativeHighlightColor());
        msg.addLine(BeltelinStrings.intel("msg_upkeep_cap_exceeded"),
            Misc.getTextColor(),
            new String[]{"\u4e34\u754c\u4f53", Misc.getDGSCredits(total), Misc.getDGSCredits(cap), BeltelinStrings.intel("msg_upkeep_disabled_consequence")},
            new Color[]{LGlobals.liminalityColor, Misc.getNegativeHighlightColor(), Misc.getHighlightColor(), Misc.getNegativeHighlightColor()}
        );
        msg.addLine(BeltelinStrings.intel("msg_upkeep_cap_hint"),
            Misc.getTextColor(), new String[]{"LunaLib"}, new Color[]{Misc.getHighlightColor()});
        msg.setIcon(Global.getSettings().getSpriteName("icons", "beltelin_intel_research"));
        msg.setSound("beltelin_monthly_income_negative");
        Global.getSector().getCampaignUI().addMessage(msg, CommMessageAPI.MessageClickAction.INTEL_TAB, null);
        return true;
    }

    /**
     * Fires each economy tick. Each tick adds 1/economyIterPerMonth of the
     * monthly total (integer division) to the upkeep line of the report.
     */
    @Override
    public void reportEconomyTick(int iterIndex) {
        // Runs before the cost is read, so a tick that trips the cap reads the manager's total
        // after the loadouts were disabled.
        checkUpkeepCap();
        InstructionsManager im = InstructionsManager.getInstance();
        int totalMonthly = im.getTotalMonthlyCreditCost();
        // When the total is zero or negative, nothing is charged and the report node is not
        // touched.
        if (totalMonthly <= 0) return;

        // Register the node (idempotent)
        MonthlyReport report = SharedData.getData().getCurrentReport();
        MonthlyReport.FDNode upkeepNode = report.getNode(LIMINALITY_NODE);
        upkeepNode.name = "\u4e34\u754c\u4f53";
        upkeepNode.custom = LIMINALITY_NODE;
        // The tooltip is replaced on every tick and calls into the manager only when it is drawn,
        // so it shows the loadouts as they are at that moment.
        upkeepNode.tooltipCreator = new LGlobals.InfoTooltip() {
            @Override
            public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
                tooltip.addTitle("\u7ef4\u62a4", LGlobals.liminalityColor);
                tooltip.setParaFontColor(Misc.getTextColor());
                tooltip.addPara(BeltelinStrings.intel("report_upkeep_tooltip_note"), 5f, Misc.getTextColor());
                im.addLiminalityUpkeepTooltip(tooltip, 5f);
            }
        };

        int monthlyIterations = (int) Global.getSettings().getFloat("economyIterPerMonth");
        // Integer division drops the remainder: a 1,000 credit total over 3 iterations charges 333
        // per tick, 999 for the month.
        int iterCost = totalMonthly / monthlyIterations;
        upkeepNode.upkeep += iterCost;
        // Both totals receive the fraction of a month this tick covers, one third with three
        // iterations, not a credit amount.
        im.addTotalEverCreditCost(1f / monthlyIterations);
        im.addTotalEverResearchInvestment(1f / monthlyIterations);
        upkeepNode.icon = Global.getSettings().getSpriteName("icons", "beltelin_intel_research");

        // Compares the player's whole credits with the upkeep accrued on the node so far this
        // month, not with this tick's charge alone.
        if ((int) Global.getSector().getPlayerFleet().getCargo().getCredits().get() < upkeepNode.upkeep) {
            disableEverything(im);
            MessageIntel msg = new MessageIntel("Liminality Disabled", Misc.getNegativeHighlightColor());
            msg.addLine(BeltelinStrings.intel("msg_upkeep_credits_low"),
                Misc.getTextColor(),
                new String[]{"\u4e34\u754c\u4f53", BeltelinStrings.intel("msg_upkeep_disabled_consequence")},
                new Color[]{LGlobals.liminalityColor, Misc.getNegativeHighlightColor()}
            );
            msg.setIcon(Global.getSettings().getSpriteName("icons", "beltelin_intel_research"));
            msg.setSound("beltelin_monthly_income_negative");
            Global.getSector().getCampaignUI().addMessage(msg, CommMessageAPI.MessageClickAction.INTEL_TAB, null);
        }
    }

    @Override
    public void reportEconomyMonthEnd() {
        // Month-end research grants are handled entirely by StandingLinkage.
        StandingLinkage.grantMonthlyResearch();
    }
}
