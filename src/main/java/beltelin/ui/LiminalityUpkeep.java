/*
 * Builds the upkeep panel, which takes a third of the height below the tabs, as three equal
 * columns placed left to right: research investment with a text field, save and talk buttons;
 * upkeep details filled in by the instructions manager; and toggle buttons for research investment
 * and each known loadout. Docking gates most actions, and an active crisis disables the talk
 * button. Each button carries a string id built from the constants here, and isLoadoutButton and
 * getLoadoutId turn a loadout id back into its loadout key.
 */
package beltelin.ui;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.ButtonAPI;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.CutStyle;
import com.fs.starfarer.api.ui.Fonts;
import com.fs.starfarer.api.ui.TextFieldAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import beltelin.LGlobals;
import beltelin.BeltelinStrings;
import beltelin.instructions.InstructionsManager;
import beltelin.intel.BeltelinCrisisIntel;

public class LiminalityUpkeep extends TabbedPanelsInterface.Panel {
    /**
     * Static and reassigned on every createPanel call, so it always refers to the field of the
     * most recently built panel; reading the typed investment goes through this reference.
     */
    public static TextFieldAPI textField;

    public static final String SAVE_BUTTON_ID = "save_upkeep";
    public static final String RESEARCH_INVESTMENT_BUTTON_ID = "research_investment_button";
    public static final String LOADOUT_BUTTON_PREFIX = "loadout_button_";
    public static final String TALK_TO_RESEARCH_TEAM_BUTTON_ID = "talk_to_research_team_button";

    public LiminalityUpkeep() {
        // Requests 33% of the height below the tabs; TabbedPanelsUtils multiplies its panel height
        // by this fraction.
        super(0.33f);
    }

    /**
     * Rejects non-string ids so that getLoadoutId can cast safely after this check passes.
     */
    public static boolean isLoadoutButton(Object buttonId) {
        return buttonId instanceof String && ((String) buttonId).startsWith(LOADOUT_BUTTON_PREFIX);
    }

    /**
     * Precondition: isLoadoutButton must be true, or the cast or substring gives a wrong result;
     * for example, "loadout_button_abc" yields "abc".
     */
    public static String getLoadoutId(Object buttonId) {
        return ((String) buttonId).substring(LOADOUT_BUTTON_PREFIX.length());
    }

    @Override
    public void createPanel(CustomPanelAPI outer, float width, float height) {
        float pad = 5f;
        InstructionsManager manager = InstructionsManager.getInstance();
        // Read once and reused for every docking-gated button below, so the panel must be rebuilt
        // to reflect a change in docking.
        boolean isDocked = LGlobals.playerIsDocked();

        TooltipMakerAPI investmentColumn = outer.createUIElement(width / 3f, height, true);
        investmentColumn.addTitle("每月研究投资", LGlobals.liminalityColor);
        investmentColumn.addTooltipToPrevious(new LGlobals.InfoTooltip() {
            public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
                tooltip.addPara(BeltelinStrings.mgmt("investment_diminishing_returns"), 0f);
            }
        }, TooltipMakerAPI.TooltipLocation.BELOW);
        investmentColumn.addPara("最小投资: %s", pad, Misc.getHighlightColor(),
                "" + Misc.getDGSCredits(manager.getMinimumResearchInvestmentPerMonth()));
        investmentColumn.addTooltipToPrevious(new LGlobals.InfoTooltip() {
            public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
                tooltip.addPara(BeltelinStrings.mgmt("investment_diminishing_returns"), 0f);
            }
        }, TooltipMakerAPI.TooltipLocation.BELOW);
        float fieldWidth = width / 10f;
        float fieldHeight = 18f;
        textField = investmentColumn.addTextField(fieldWidth, fieldHeight, Fonts.DEFAULT_SMALL, 2f * pad);
        // Pre-fills the field with the current monthly investment so that saving without edits
        // keeps the same value.
        textField.setText("" + manager.getResearchInvestmentPerMonth());
        textField.setLimitByStringWidth(true);
        textField.setColor(Misc.getTextColor());
        ButtonAPI saveButton = investmentColumn.addButton("保存", SAVE_BUTTON_ID, Misc.getTextColor(),
                LGlobals.liminalityDarkGreenColor, Alignment.MID, CutStyle.NONE, width / 20f, fieldHeight, 0f);
        // Saving a new investment is only possible while docked; the explanatory tooltip below is
        // attached only in the undocked case.
        LGlobals.setEnabledSayingWhy(saveButton, isDocked);
        if (!isDocked) {
            investmentColumn.addTooltipToPrevious(new LGlobals.InfoTooltip() {
                public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
                    tooltip.addPara(BeltelinStrings.mgmt("err_docked_save"), Misc.getNegativeHighlightColor(), 0f);
                }
            }, TooltipMakerAPI.TooltipLocation.BELOW);
        }
        // Place the save button beside the text field
        saveButton.getPosition().setXAlignOffset(fieldWidth + pad);
        // Moves the save button right past the field plus padding and up by one field height so it
        // sits on the field's row; with width 900, fieldWidth is 90 and the shift is 95.
        saveButton.getPosition().setYAlignOffset(fieldHeight);
        ButtonAPI talkButton = investmentColumn.addButton("与研究团队交谈", TALK_TO_RESEARCH_TEAM_BUTTON_ID, Misc.getTextColor(),
                LGlobals.liminalityDarkGreenColor, Alignment.MID, CutStyle.NONE, width / 4f, 2f * fieldHeight, 2f * pad);
        // Cancels the save button's horizontal shift so the talk button returns to the column's
        // left edge.
        talkButton.getPosition().setXAlignOffset(-fieldWidth - pad);
        // With no crisis intel, or a crisis not yet begun, the button stays usable and flashes
        // only when new dialogue is waiting; once the crisis has begun it is disabled with a
        // reason.
        if (BeltelinCrisisIntel.getIntel() == null || !BeltelinCrisisIntel.getIntel().crisisBegun()) {
            if (manager.hasNewDialogue()) {
                talkButton.flash(false, 0.5f, 0.5f);
                talkButton.highlight();
            }
        } else {
            LGlobals.setEnabledSayingWhy(talkButton, false);
            investmentColumn.addTooltipToPrevious(new LGlobals.InfoTooltip() {
                public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
                    tooltip.addPara(BeltelinStrings.mgmt("err_crisis_begun"), Misc.getNegativeHighlightColor(), 0f);
                }
            }, TooltipMakerAPI.TooltipLocation.BELOW);
        }
        investmentColumn.addPara(BeltelinStrings.mgmt("label_total_upkeep_paid"), 2f * pad, Misc.getHighlightColor(), "" +
                Misc.getDGSCredits(manager.getTotalEverCreditCost()));
        investmentColumn.addPara(BeltelinStrings.mgmt("label_total_research_invested"), pad, Misc.getHighlightColor(), "" +
                Misc.getDGSCredits(manager.getTotalEverResearchInvestment()));
        // Columns are placed at x = 0, width/3 and 2·width/3, each one third wide, filling the
        // full width.
        outer.addUIElement(investmentColumn).inTL(0f, 0f);

        TooltipMakerAPI upkeepColumn = outer.createUIElement(width / 3f, height, true);
        upkeepColumn.addTitle("维护", LGlobals.liminalityColor);
        manager.addLiminalityUpkeepTooltip(upkeepColumn, pad);
        outer.addUIElement(upkeepColumn).inTL(width / 3f, 0f);

        TooltipMakerAPI toggleColumn = outer.createUIElement(width / 3f, height, true);
        toggleColumn.addTitle(BeltelinStrings.mgmt("title_enable_disable"), LGlobals.liminalityColor);
        // Any positive monthly investment counts as active, so the button label switches to
        // disable.
        boolean hasResearchInvestment = manager.getResearchInvestmentPerMonth() > 0;
        ButtonAPI enableButton = toggleColumn.addButton((hasResearchInvestment ? "禁用" : "Enable") + " Research Investment",
                RESEARCH_INVESTMENT_BUTTON_ID, Misc.getTextColor(),
                hasResearchInvestment ? LGlobals.liminalityDarkGreenColor : LGlobals.liminalityDarkColor,
                Alignment.MID, CutStyle.NONE, width / 4f, fieldHeight, 2f * pad);
        // Turning something off is allowed anywhere, but turning it on requires docking: enabled
        // when docked or already active.
        LGlobals.setEnabledSayingWhy(enableButton, isDocked || hasResearchInvestment);
        if (!isDocked && !hasResearchInvestment) {
            toggleColumn.addTooltipToPrevious(new LGlobals.InfoTooltip() {
                public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
                    tooltip.addPara(BeltelinStrings.mgmt("err_docked_research_investment"), Misc.getNegativeHighlightColor(), 0f);
                }
            }, TooltipMakerAPI.TooltipLocation.BELOW);
        }

        // Only loadouts whose hullmod the player knows get a button; others are skipped silently.
        for (String loadoutId : manager.getLoadoutIds()) {
            if (Global.getSector().getCharacterData().knowsHullMod(loadoutId)) {
                boolean isEnabled = manager.getLoadout(loadoutId).isEnabled;
                // Reuses the enableButton variable for each loadout; the id is the prefix plus the
                // loadout key, which getLoadoutId later strips back off.
                enableButton = toggleColumn.addButton((isEnabled ? "禁用" : "Enable") + " " + manager.getHullmodName(loadoutId),
                        LOADOUT_BUTTON_PREFIX + loadoutId, Misc.getTextColor(),
                        isEnabled ? LGlobals.liminalityDarkGreenColor : LGlobals.liminalityDarkColor, Alignment.MID,
                        CutStyle.NONE, width / 4f, fieldHeight, 2f * pad);
                // Same rule as research investment: an enabled loadout can be disabled undocked,
                // but enabling one needs docking.
                LGlobals.setEnabledSayingWhy(enableButton, isDocked || isEnabled);
                if (!isDocked && !isEnabled) {
                    toggleColumn.addTooltipToPrevious(new LGlobals.InfoTooltip() {
                        public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
                            tooltip.addPara(BeltelinStrings.mgmt("err_docked_enable_loadout"), Misc.getNegativeHighlightColor(), 0f);
                        }
                    }, TooltipMakerAPI.TooltipLocation.BELOW);
                }
            }
        }
        outer.addUIElement(toggleColumn).inTL(2f * width / 3f, 0f);
    }
}
