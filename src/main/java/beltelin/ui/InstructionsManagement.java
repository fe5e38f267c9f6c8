/*
 * Builds the scrolling panel that lists every instruction, grouped, one row each with an image, a
 * title and description, cost figures and an action button. With no hull mod id the rows offer
 * unlock and upgrade buttons paid in research points. With a hull mod id they offer add and remove
 * buttons checked against that hull mod's OP budget, under a row of save and load slot buttons.
 * Each button's id is a string made of a prefix, and for loadout buttons the hull mod id and an
 * instruction name or slot index joined by '*'. The static helpers read those ids back when a
 * button is pressed. A static scroll offset carries the list position from one rebuild of the
 * panel to the next.
 */
package beltelin.ui;

import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.ButtonAPI;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.CutStyle;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import beltelin.LGlobals;
import beltelin.BeltelinStrings;
import beltelin.instructions.Instruction;
import beltelin.instructions.Instructions;
import beltelin.instructions.InstructionsManager;

import static beltelin.LGlobals.liminalityDarkColor;
import static beltelin.LGlobals.liminalityDarkGreenColor;
import static beltelin.LGlobals.liminalityTextColor;
import static beltelin.LGlobals.playerIsDocked;
import static beltelin.LGlobals.setEnabledSayingWhy;

public class InstructionsManagement extends TabbedPanelsInterface.Panel {

    public static String UNLOCK_PREFIX = "unlock_";
    public static String LEVEL_PREFIX = "level_";
    public static String ENABLE_PREFIX = "enable_";
    public static String DISABLE_PREFIX = "disable_";
    /**
     * The instanceof check makes any non-String id give false, so the is...Button helpers can be
     * tried on any button id.
     */
    public static boolean isUnlockButton(Object buttonId) {
        return buttonId instanceof String && ((String) buttonId).startsWith(UNLOCK_PREFIX);
    }
    /**
     * Precondition: isUnlockButton(buttonId) is true; a non-String id throws ClassCastException
     * here. For example, "unlock_foo" gives "foo".
     */
    public static String getUnlockName(Object buttonId) {
        return ((String) buttonId).substring(UNLOCK_PREFIX.length());
    }
    public static boolean isLevelButton(Object buttonId) {
        return buttonId instanceof String && ((String) buttonId).startsWith(LEVEL_PREFIX);
    }
    /**
     * Precondition: isLevelButton(buttonId) is true, as with getUnlockName.
     */
    public static String getLevelName(Object buttonId) {
        return ((String) buttonId).substring(LEVEL_PREFIX.length());
    }
    public static boolean isEnableButton(Object buttonId) {
        return buttonId instanceof String && ((String) buttonId).startsWith(ENABLE_PREFIX);
    }
    public static boolean isDisableButton(Object buttonId) {
        return buttonId instanceof String && ((String) buttonId).startsWith(DISABLE_PREFIX);
    }
    /**
     * Returns {hullModId, instructionName}. Any id without the enable prefix is cut by the disable
     * prefix length, so callers must check isEnableButton or isDisableButton first. The limit of 2
     * splits only at the first '*', so "enable_modA*x*y" gives {"modA", "x*y"}.
     */
    public static String[] getEnableDisableInfo(Object buttonId) {
        String prefix = isEnableButton(buttonId) ? ENABLE_PREFIX : DISABLE_PREFIX;
        return ((String) buttonId).substring(prefix.length()).split("\\*", 2);
    }

    public static String SAVE_SLOT_PREFIX = "saveslot_";
    public static String LOAD_SLOT_PREFIX = "loadslot_";

    public static boolean isSaveSlotButton(Object buttonId) {
        return buttonId instanceof String && ((String) buttonId).startsWith(SAVE_SLOT_PREFIX);
    }

    public static boolean isLoadSlotButton(Object buttonId) {
        return buttonId instanceof String && ((String) buttonId).startsWith(LOAD_SLOT_PREFIX);
    }

    /**
     * Same layout as getEnableDisableInfo but for slot buttons: "saveslot_modA*1" gives {"modA",
     * "1"}. The second part is the slot index as text and must be parsed by the caller. Any id
     * without the save prefix is treated as a load id.
     */
    public static String[] getSlotInfo(Object buttonId) {
        String prefix = isSaveSlotButton(buttonId) ? SAVE_SLOT_PREFIX : LOAD_SLOT_PREFIX;
        return ((String) buttonId).substring(prefix.length()).split("\\*", 2);
    }

    /**
     * Null when the panel was built without a hull mod id. createPanel uses that null to choose
     * research mode over loadout mode in every row.
     */
    private InstructionsManager.HullmodLoadout loadout;
    private InstructionsManager instructionsManager;
    private String hullModId;

    /**
     * The scrolling list that holds every row. It is kept as a field so saveScrollState can read
     * its scroller after createPanel has run.
     */
    private TooltipMakerAPI instructionsHolder;

    public InstructionsManagement(String hullModId, InstructionsManager instructionsManager) {
        super(0.8f);
        this.hullModId = hullModId;
        // The loadout is fetched once, here. A panel built for one hull mod keeps showing that
        // loadout object until a new panel is made.
        if (hullModId != null) this.loadout = instructionsManager.getLoadout(hullModId);

        this.instructionsManager = instructionsManager;
    }

    /**
     * Static, so the offset outlives this instance and is shared by every instance of the panel.
     * An empty array means no offset has been saved yet, and createPanel then leaves the scroll
     * where it starts.
     */
    private static float[] scrollState = {};

    @Override
    public void saveScrollState() {
        // Both the holder and its scroller are null-checked, because this may run before
        // createPanel or on a holder with no scroller. In either case the earlier saved offset is
        // kept.
        if (instructionsHolder != null && instructionsHolder.getExternalScroller() != null) {
            scrollState = new float[] {instructionsHolder.getExternalScroller().getYOffset()};
        }
    }

    public void createPanel(CustomPanelAPI panel, float width, float height) {
        float rowHeight = 100f;
        float margin = 10f;
        final float iconWidth = 160f;
        // The text column gets what is left after the icon, the buttons and four margins. For
        // width 1000 that is 1000 - 160 - 170 - 40 = 630.
        final float buttonsWidth = 160f + margin;

        instructionsHolder = panel.createUIElement(width, height, true);

        // The slot row is added first so it sits above all instruction rows in the scrolling list.
        if (loadout != null) {
            addLoadoutSlotButtons(panel, width, margin);
        }

        for (Instruction.Group g : Instructions.getGroups()) {
            Instructions.showGroup(instructionsHolder, g);
            for (Instruction instruction : Instructions.getInstructions(g))
            {
                CustomPanelAPI rowPanel = panel.createCustomPanel(width - margin * 2, rowHeight, getPlugin());

                // icon
                TooltipMakerAPI iconHolder = rowPanel.createUIElement(iconWidth, rowHeight, false);
                String iconName = instruction.illustrationName();
                if (iconName != null) iconHolder.addImage(iconName, iconWidth, rowHeight, 0);
                rowPanel.addUIElement(iconHolder).inTL(0, 0);

                // main instruction text
                TooltipMakerAPI textHolder = rowPanel.createUIElement(width - iconWidth - buttonsWidth - margin * 4, rowHeight, false);

                textHolder.setTitleFontColor(Instructions.getGroupColor(g));
                // Locked instructions show only the bare name. Unlocked ones add "Mk." and the
                // current level in Roman numerals.
                if (!instructionsManager.isInstructionUnlocked(instruction.getName()))
                    textHolder.addTitle(instruction.getDisplayName());
                else textHolder.addTitle(instruction.getDisplayName() + " Mk. " + LGlobals.toRoman(instructionsManager.getInstructionLevel(instruction.getName())));

                // The stats tooltip hangs on the title. Its text fills highlighted slots with the
                // max level, two max multipliers, the OP cost and the credit cost.
                textHolder.addTooltipToPrevious(new LGlobals.InfoTooltip() {
                    public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
                        tooltip.addPara(BeltelinStrings.mgmt("instruction_stats_tooltip"),
                                0, Misc.getHighlightColor(),
                                String.valueOf(instruction.getMaxLevel()),
                                instruction.getMaxLevelMultiplier() + "x",
                                instruction.getMaxCreditsCostMultiplier() + "x",
                                String.valueOf(instruction.getOpCost()),
                                String.valueOf(Misc.getDGSCredits(instruction.getCreditsCost())));

                    }
                }, TooltipMakerAPI.TooltipLocation.BELOW);

                // Resets the title colour from the group colour just set, so later titles on this
                // holder don't inherit it.
                textHolder.setTitleFontColor(Misc.getBasePlayerColor());
                // Only SPECIAL instructions hide their description while locked. Locked
                // instructions in other groups still show theirs.
                if (instruction.getGroup().equals(Instruction.Group.SPECIAL) && !instructionsManager.isInstructionUnlocked(instruction.getName()))
                    textHolder.addPara("需要更多研究.", Misc.getGrayColor(), margin);
                else
                    textHolder.addPara(instruction.getDescription(), margin);

                if (instructionsManager.isInstructionUnlocked(instruction.getName())) {
                    // effect description
                    textHolder.setParaFontColor(liminalityTextColor);
                    // The effect text is drawn for the current level and depends on the liminality
                    // paragraph colour set just above.
                    instruction.getEffectDescription(textHolder, margin, instructionsManager.getInstructionLevel(instruction.getName()));

                    textHolder.addTooltipToPrevious(new LGlobals.InfoTooltip() {
                        public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
                            tooltip.addPara(BeltelinStrings.mgmt("effect_notation_tooltip"),
                                    0, Misc.getHighlightColor(), "x", "%");
                        }
                    }, TooltipMakerAPI.TooltipLocation.BELOW);
                }
                else textHolder.addPara("未知效果.", Misc.getGrayColor(), margin);
                // Restores the normal paragraph colour after the effect text, on both branches.
                textHolder.setParaFontColor(Misc.getTextColor());

                rowPanel.addUIElement(textHolder).rightOfTop(iconHolder, margin);

                // upgrade stats
                TooltipMakerAPI statsHolder = rowPanel.createUIElement(buttonsWidth, rowHeight, false);
                statsHolder.setParaFontColor(Misc.getBasePlayerColor());
                // Computed once per row and reused by the upgrade button label, its enabled state
                // and its tooltip.
                boolean isMaxLevel = instructionsManager.getInstructionLevel(instruction.getName()) >= instruction.getMaxLevel();
                // Research mode shows the RP cost for every instruction and the monthly credit
                // cost only once unlocked. Loadout mode shows nothing for locked instructions.
                if (loadout == null) {
                    statsHolder.addPara("RP: %s",
                            margin, Misc.getHighlightColor(), new String[] {String.valueOf(instructionsManager.getResearchCost(instruction.getName()))});
                    if (instructionsManager.isInstructionUnlocked(instruction.getName()))
                        statsHolder.addPara("基本花费: %s/月",
                            margin, Misc.getHighlightColor(), new String[] {String.valueOf(Misc.getDGSCredits(instruction.getCreditsCost()))});
                }
                else if (instructionsManager.isInstructionUnlocked(instruction.getName())) {
                    statsHolder.addPara("OP: %s",
                            margin, Misc.getHighlightColor(), new String[] {String.valueOf(instruction.getOpCost())});
                    statsHolder.addPara("基本花费: %s/月",
                            margin, Misc.getHighlightColor(), new String[] {String.valueOf(Misc.getDGSCredits(instruction.getCreditsCost()))});
                }

                rowPanel.addUIElement(statsHolder).rightOfTop(textHolder, margin);

                // buttons
                TooltipMakerAPI buttonHolder = rowPanel.createUIElement(buttonsWidth, rowHeight, false);
                // Buttons take a third of the row height, 100 / 3 ≈ 33.3.
                float buttonHeight = rowHeight / 3f;

                // Read once per row. Every button in this panel is disabled while the player is
                // not docked.
                boolean isDocked = playerIsDocked();
                if (loadout == null) {
                    ButtonAPI button;
                    // One button serves both actions: "unlock_" for locked instructions and
                    // "level_" for unlocked ones. Both are gated by the same RP, max-level and
                    // docking conditions.
                    if (!instructionsManager.isInstructionUnlocked(instruction.getName())) {
                        button = buttonHolder.addButton("解锁", UNLOCK_PREFIX + instruction.getName(), Misc.getTextColor(),
                                liminalityDarkColor, Alignment.MID, CutStyle.NONE, buttonsWidth, buttonHeight, 0);
                    }
                    else {
                        String buttonText = "Upgrade";
                        if (isMaxLevel) buttonText = "Maxed";
                        button = buttonHolder.addButton(buttonText, LEVEL_PREFIX + instruction.getName(), Misc.getTextColor(),
                            liminalityDarkGreenColor, Alignment.MID, CutStyle.NONE, buttonsWidth, buttonHeight, 0);
                    }

                    final boolean enoughRP = instructionsManager.getResearchPoints() >= instructionsManager.getResearchCost(instruction.getName());
                    boolean canUpgrade = enoughRP && !isMaxLevel && isDocked;
                    setEnabledSayingWhy(button, canUpgrade);

                    // The reason tooltip is added only to disabled buttons. It lists each failed
                    // condition on its own line, so several can show at once.
                    if (!canUpgrade) {
                        buttonHolder.addTooltipToPrevious(new LGlobals.InfoTooltip() {
                            public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
                                if (!enoughRP) tooltip.addPara("Not enough RP.", Misc.getNegativeHighlightColor(), 0);
                                if (isMaxLevel) tooltip.addPara("Already at max level.", Misc.getNegativeHighlightColor(), 0);
                                if (!isDocked) tooltip.addPara(BeltelinStrings.mgmt("err_docked_upgrade"),
                                        Misc.getNegativeHighlightColor(), 0);
                            }
                        }, TooltipMakerAPI.TooltipLocation.BELOW);
                    }
                }
                else if (loadout.instructions.contains(instruction.getName())) {
                    // The id carries the hull mod id and the instruction name so
                    // getEnableDisableInfo can tell the handler which loadout to change.
                    ButtonAPI button = buttonHolder.addButton("移除", DISABLE_PREFIX + hullModId + "*" + instruction.getName(), Misc.getTextColor(),
                            liminalityDarkGreenColor, Alignment.MID, CutStyle.NONE, buttonsWidth, buttonHeight, 0);

                    // Removing is blocked for OP only when the instruction's OP cost is negative,
                    // since removing it raises the used OP. For example, with current 8, max 10
                    // and cost -3, 8 - (-3) = 11 > 10, so removal is refused. A positive cost
                    // never triggers this.
                    boolean wouldExceedMaxOP = instructionsManager.getCurrentOPForLoadout(hullModId) - instruction.getOpCost() > instructionsManager.getMaxOPForLoadout(hullModId) &&
                            instruction.getOpCost() < 0;
                    boolean canRemove = isDocked && !(wouldExceedMaxOP);
                    setEnabledSayingWhy(button, canRemove);
                    if (!canRemove) {
                        buttonHolder.addTooltipToPrevious(new LGlobals.InfoTooltip() {
                            public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
                                if (!isDocked) tooltip.addPara(BeltelinStrings.mgmt("err_docked_remove"), Misc.getNegativeHighlightColor(), 0);
                                if (wouldExceedMaxOP) tooltip.addPara(BeltelinStrings.mgmt("err_remove_exceeds_op"), Misc.getNegativeHighlightColor(), 0);
                            }
                        }, TooltipMakerAPI.TooltipLocation.BELOW);
                    }
                }
                else {
                    // A group counts as full once the selected count reaches the group's maximum.
                    // A group with max 2 and two selected refuses a third.
                    boolean hasTooManyInGroup = loadout.getNumberOfInstructionsInGroupSelected(g) >= Instructions.getMaxInstructionsInGroup(instruction.getGroup());
                    boolean isIncompatible = instructionsManager.isIncompatible(loadout, instruction);
                    String buttonText;
                    // The label shows one reason in priority order: incompatible, then unlocked,
                    // then locked. canAdd below still checks every condition.
                    if (isIncompatible) buttonText = "Incompatible";
                    else if (instructionsManager.isInstructionUnlocked(instruction.getName())) buttonText = "添加";
                    else buttonText = "锁定";

                    ButtonAPI button = buttonHolder.addButton(buttonText, ENABLE_PREFIX + hullModId + "*" + instruction.getName(), Misc.getTextColor(),
                            liminalityDarkColor, Alignment.MID, CutStyle.NONE, buttonsWidth, buttonHeight, 0);

                    // Adding is allowed when the total OP stays at or under the max. With current
                    // 8 and max 10, a cost of 2 gives 10 and is allowed, while a cost of 3 gives
                    // 11 and is refused.
                    final boolean enoughOP = instructionsManager.getCurrentOPForLoadout(hullModId) + instruction.getOpCost() <= instructionsManager.getMaxOPForLoadout(hullModId);
                    boolean canAdd = enoughOP && instructionsManager.isInstructionUnlocked(instruction.getName()) && !hasTooManyInGroup && isDocked && !isIncompatible;
                    setEnabledSayingWhy(button, canAdd);

                    if (!canAdd) {
                        buttonHolder.addTooltipToPrevious(new LGlobals.InfoTooltip() {
                            public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
                                if (!enoughOP)
                                    tooltip.addPara("Not enough OP.", Misc.getNegativeHighlightColor(), 0);
                                if (!instructionsManager.isInstructionUnlocked(instruction.getName()))
                                    tooltip.addPara("Instruction is locked.", Misc.getNegativeHighlightColor(), 0);
                                if (hasTooManyInGroup)
                                    tooltip.addPara(BeltelinStrings.mgmt("err_group_full"), Misc.getNegativeHighlightColor(), 0);
                                if (isIncompatible)
                                    tooltip.addPara("Incompatible with other Instructions.", Misc.getNegativeHighlightColor(), 0);
                                if (!isDocked) tooltip.addPara(BeltelinStrings.mgmt("err_docked_add"), Misc.getNegativeHighlightColor(), 0);
                            }
                        }, TooltipMakerAPI.TooltipLocation.BELOW);
                    }
                }

                // Anchors the buttons at the row's top-right, shifted down by half the row minus
                // half a button plus 2.5 margins: 50 - 16.67 + 25 ≈ 58.3.
                rowPanel.addUIElement(buttonHolder).inTR(0, rowHeight / 2f - buttonHeight / 2f + 2.5f * margin);

                // Rows stack vertically in the scrolling holder with a margin gap between them.
                instructionsHolder.addCustom(rowPanel, margin);
            }
        }

        // The holder is attached only after all rows are added to it.
        panel.addUIElement(instructionsHolder).inTL(0, 0);

        // The saved offset is applied only after the holder is on the panel, and only if a
        // scroller exists. Otherwise the list starts at its default position.
        if (scrollState.length > 0 && instructionsHolder.getExternalScroller() != null) {
            instructionsHolder.getExternalScroller().setYOffset(scrollState[0]);
        }
    }

    private void addLoadoutSlotButtons(CustomPanelAPI panel, float width, float margin) {

        // One row 22 + margin = 32 high, holding the four buttons side by side.
        CustomPanelAPI rowPanel = panel.createCustomPanel(width - margin * 2, 22f + margin, getPlugin());
        TooltipMakerAPI buttonHolder = rowPanel.createUIElement(width - margin * 2, 22f + margin, false);
        final boolean isDocked = playerIsDocked();

        // buttons in one row: save A, load A, save B, load B
        final String[] slotNames = {"A", "B"};
        // Four buttons for two slots. Dividing by slotNames.length (2) gives slot indexes 0,0,1,1,
        // and the remainder gives save,load,save,load, matching the order in the comment above.
        for (int rawSlot = 0; rawSlot < 2 * slotNames.length; ++rawSlot) {
            final int slot = rawSlot / slotNames.length;
            final boolean isSave = rawSlot % slotNames.length == 0;

            // The id ends in the numeric slot index, not the letter A or B, so getSlotInfo returns
            // "0" or "1".
            ButtonAPI button = buttonHolder.addButton((isSave ? "保存" : "读取") + slotNames[slot],
                    (isSave ? SAVE_SLOT_PREFIX : LOAD_SLOT_PREFIX) + hullModId + "*" + slot, Misc.getTextColor(),
                    isSave ? liminalityDarkColor : liminalityDarkGreenColor, Alignment.MID, CutStyle.NONE, 110f, 22f, 0);

            final boolean slotEmpty = instructionsManager.isSavedLoadoutSlotEmpty(hullModId, slot);
            // Saving is always possible when docked. Loading also needs a non-empty slot, so
            // loading from an empty slot is never enabled.
            setEnabledSayingWhy(button, isDocked && (isSave || !slotEmpty));

            // Each button after the first moves right by its width plus a margin. It is also
            // raised by its own 22 height, which keeps all four on one line instead of stacking.
            if (rawSlot > 0) {
                button.getPosition().setXAlignOffset(110f + margin);
                button.getPosition().setYAlignOffset(22f);
            }

            // Unlike the instruction buttons, every slot button gets a tooltip, whether it is
            // enabled or not.
            buttonHolder.addTooltipToPrevious(new LGlobals.InfoTooltip() {
                @Override
                public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
                    if (isSave) {
                        tooltip.addPara(BeltelinStrings.mgmt("save_slot_tooltip"), 0, Misc.getHighlightColor(), slotNames[slot]);
                    } else {
                        tooltip.addPara(BeltelinStrings.mgmt("load_slot_tooltip"), 0, Misc.getHighlightColor(), slotNames[slot]);
                        if (slotEmpty) {
                            tooltip.addPara("Empty slot.", Misc.getGrayColor(), 5f);
                        } else {
                            // Lists the instruction names saved in the slot. A name that
                            // Instructions no longer resolves is shown raw instead of being
                            // dropped.
                            for (String instructionName : instructionsManager.getSavedLoadoutSlot(hullModId, slot)) {
                                Instruction instruction = Instructions.getInstruction(instructionName);
                                tooltip.addPara("- " + (instruction != null ? instruction.getDisplayName() : instructionName), 3f);
                            }
                        }
                    }
                    // The docking reason is appended to both save and load tooltips whenever the
                    // player is not docked.
                    if (!isDocked) {
                        tooltip.addPara(BeltelinStrings.mgmt("err_docked_use"),
                                Misc.getNegativeHighlightColor(), 5f);
                    }
                }
            }, TooltipMakerAPI.TooltipLocation.BELOW);
        }

        rowPanel.addUIElement(buttonHolder).inTL(0, 0);
        // Added to the scrolling holder before any instruction row, so it scrolls with the list
        // rather than staying fixed.
        instructionsHolder.addCustom(rowPanel, margin);
    }
}
