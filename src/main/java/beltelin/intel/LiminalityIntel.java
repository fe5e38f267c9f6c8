/*
 * Runs a repeating research event: a progress bar with stages every 100 points up to 500, fed by
 * one factor whose monthly progress comes from the InstructionsManager. Reaching a stage grants
 * research points. The last stage also resets progress to 0 and doubles the minimum monthly
 * investment, so each cycle costs more. The large description is built as tabbed panels: two fixed
 * tabs plus one per loadout hullmod. Button presses from those panels come back here to spend
 * points, edit loadouts or change investment; afterwards the upkeep cap is rechecked and the
 * panels are redrawn with their scroll positions kept.
 */
package beltelin.intel;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.impl.campaign.intel.events.BaseEventIntel;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.IntelUIAPI;
import com.fs.starfarer.api.ui.SectorMapAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import beltelin.LGlobals;
import beltelin.BeltelinStrings;
import beltelin.instructions.InstructionsManager;
import beltelin.instructions.InstructionsMonthlyCost;
import beltelin.plugins.BeltelinPlugin;
import beltelin.topbar.BeltelinMgmtInjector;
import beltelin.ui.InstructionTopPanel;
import beltelin.ui.InstructionsManagement;
import beltelin.ui.BeltelinIllustration;
import beltelin.ui.LiminalityUpkeep;
import beltelin.ui.TabbedPanelsInterface;

import lunalib.lunaSettings.LunaSettings;

public class LiminalityIntel extends BaseEventIntel implements TabbedPanelsInterface {

	/**
	 * Memory flag set to true when an instance is constructed, marking that the research event
	 * exists in the sector.
	 */
	public static String MEMORY_KEY = "$liminality_research";

	/**
	 * Returns the first instance registered with the intel manager, or null when none is
	 * registered, so callers must handle null.
	 */
	public static LiminalityIntel getIntel(){
    	List<IntelInfoPlugin> intel = Global.getSector().getIntelManager().getIntel(LiminalityIntel.class);
        if (intel.isEmpty()) {
            return null;
        }

        return (LiminalityIntel) intel.get(0);
    }

	/**
	 * Stage ids given to addStage; their point thresholds are set in the constructor.
	 */
	private enum Stage {
		BEGINNING,
		RP1,
		RP2,
		RP3,
		RP4,
		RP5,
	}

	OngoingResearch ongoingResearch;
	/**
	 * Null means no tab has been chosen yet; activeTab() fills it lazily with the first fixed tab
	 * name.
	 */
	private String activeTab; // null -> "维护";
	/**
	 * Research points granted per stage. It is static, so all instances share it. When LunaLib is
	 * enabled it is re-read from the settings before each use; otherwise it stays 4.
	 */
	private static int RP_PER_EVENT = 4;

	public LiminalityIntel() {
		super();
		if (Global.getSettings().getModManager().isModEnabled("lunalib")){
			RP_PER_EVENT = LunaSettings.getInt("beltelin", "beltelin_rpmult");
		}
		Global.getSector().getMemoryWithoutUpdate().set(MEMORY_KEY, true);
		// Equal to the RP5 threshold, so the bar is full exactly at the final stage.
		setMaxProgress(500);

		ongoingResearch = new OngoingResearch();
		// The only progress source; each month it adds the manager's research progress per month.
		addFactor(ongoingResearch);
		// Stages sit every 100 points: at 250 progress, RP1 and RP2 have been reached and each has
		// granted RP_PER_EVENT points.
		addStage(Stage.BEGINNING, 0);
		addStage(Stage.RP1, 100);
		addStage(Stage.RP2, 200);
		addStage(Stage.RP3, 300);
		addStage(Stage.RP4, 400);
		addStage(Stage.RP5, 500);

	}

	@Override
	public void createIntelInfo(TooltipMakerAPI info, ListInfoMode mode) {
		String pre, post;
		pre = "";
		post = "";

		if (mode.equals(IntelInfoPlugin.ListInfoMode.MESSAGES)) {
			pre = "";
		}
		if (mode.equals(IntelInfoPlugin.ListInfoMode.INTEL)) {
		}

		info.addPara(pre + getName() + post, getTitleColor(mode), 0f);


		if (mode.equals(IntelInfoPlugin.ListInfoMode.MESSAGES)) {
			// The RP5 message also reports the doubling, matching the RP5 handling in
			// notifyStageReached. Progress is already back to 0 then, so the stage is read.
			if (getListInfoParam() instanceof EventStageData && ((EventStageData) getListInfoParam()).id.equals(Stage.RP5)) {
				info.addPara(BeltelinStrings.intel("msg_rp_gained"), 5f, getStageColor(null),"" + RP_PER_EVENT);
				info.addPara(BeltelinStrings.intel("msg_min_investment_doubled"), 5f, getStageColor(null));
			}else if (getProgress() == 0){
				info.addPara(BeltelinStrings.intel("msg_open_tab_hint"), 5f, getStageColor(null), BeltelinMgmtInjector.isAlive() ? "Beltelin tab" : "Intel screen");
			} else {
				info.addPara(BeltelinStrings.intel("msg_rp_gained"), 5f, getStageColor(null),""+RP_PER_EVENT);
			}
		}

		addBulletPoints(info, mode);
	}

	public Color getTitleColor(ListInfoMode mode) {
		return LGlobals.liminalityColor;
	}

	public Color getStageColor(Object stage) {
		return LGlobals.liminalityHighlightColor;
	}

	@Override
	public void notifyStageReached(EventStageData stage) {
		// Refreshes the multiplier so the grant below uses the current setting.
		if (Global.getSettings().getModManager().isModEnabled("lunalib")){
			RP_PER_EVENT = LunaSettings.getInt("beltelin", "beltelin_rpmult");
		}
		InstructionsManager mgr = InstructionsManager.getInstance();
		// Every stage except BEGINNING grants points, so one full cycle gives 5 × RP_PER_EVENT,
		// e.g. 20 at the default 4.
		if (stage.id.equals(Stage.RP1) || stage.id.equals(Stage.RP2) || stage.id.equals(Stage.RP3) || stage.id.equals(Stage.RP4)
		|| stage.id.equals(Stage.RP5)){
			mgr.addResearchPoints(RP_PER_EVENT);
		}

		if (stage.id.equals(Stage.RP5)){
			// Restarting at 0 makes RP1 to RP5 fire again on the next cycle.
			setProgress(0);
			// The doubling compounds over cycles: a minimum of 10,000 becomes 20,000, then 40,000.
			mgr.setMinimumResearchInvestmentPerMonth(mgr.getMinimumResearchInvestmentPerMonth() * 2);
			// Any current investment below the new minimum is raised to it, including 0, so a
			// paused investment resumes at the minimum.
			if (mgr.getResearchInvestmentPerMonth() < mgr.getMinimumResearchInvestmentPerMonth()){
				mgr.setResearchInvestmentPerMonth(mgr.getMinimumResearchInvestmentPerMonth());
			}
			// The investment may have just risen, so the upkeep cap is checked again.
			InstructionsMonthlyCost.checkUpkeepCap();
		}
	}

	@Override
	public void addStageDescriptionText(TooltipMakerAPI info, float width, Object stageId) {
		if (Global.getSettings().getModManager().isModEnabled("lunalib")){
			RP_PER_EVENT = LunaSettings.getInt("beltelin", "beltelin_rpmult");
		}
		// Only RP5 gets a description; its placeholders are filled with the points per stage, 100
		// and a credit amount.
		if (stageId.equals(Stage.RP5)){
			info.addPara(BeltelinStrings.intel("research_stage_desc"), 5f, getStageColor(stageId), "" + RP_PER_EVENT, "100", Misc.getDGSCredits(200000f));
			info.addPara(BeltelinStrings.intel("research_invest_hint"), 5f, LGlobals.instructionColor, "指令","链接");
		}
	}

	/**
	 * Tab names in display order: the two fixed tabs, then one per loadout id in the manager's
	 * order. Hullmods the player does not know appear as "<Locked>".
	 */
	public List<String> getTabNames() {
		List<String> result = new ArrayList<String>();
		result.add("维护");
		result.add("研究");

		InstructionsManager manager = InstructionsManager.getInstance();
		// Iterates over a copy of the manager's loadout ids.
		List<String> hullMods = new ArrayList<>(manager.getLoadoutIds());
		for (String hullMod : hullMods){
			if (Global.getSector().getCharacterData().knowsHullMod(hullMod)){
				result.add(manager.getHullmodName(hullMod));
			}
			else {
				result.add("<Locked>");
			}
		}
		return result;
	}

	public Map<String, List<TabbedPanelsInterface.Panel>> getPanelsForTabs() {
		Map<String, List<TabbedPanelsInterface.Panel>> result =
				new HashMap<String, List<TabbedPanelsInterface.Panel>>();

		// The first fixed tab stacks the base event description with its illustration (via
		// createUpkeepPanel) above a LiminalityUpkeep panel.
		result.put("维护", Arrays.asList(new TabbedPanelsInterface.Panel[] { new TabbedPanelsInterface.Panel(0.67f){
			@Override
			public void createPanel(CustomPanelAPI panel, float width, float height){
				createUpkeepPanel(panel, width, height);
			}
		}, new LiminalityUpkeep() }));

		// Collects every InstructionsManagement panel: the all-loadout one built with a null
		// hullmod and one per hullmod.
		List<TabbedPanelsInterface.Panel> installTabs = new ArrayList<TabbedPanelsInterface.Panel>();

		InstructionsManager manager = InstructionsManager.getInstance();

		InstructionsManagement allLoadout = new InstructionsManagement(null, manager);
		installTabs.add(allLoadout);

		result.put("研究", Arrays.asList(new TabbedPanelsInterface.Panel[] { new InstructionTopPanel(null, manager), allLoadout }));

		List<String> hullMods = new ArrayList<>(manager.getLoadoutIds());
		for (String hullMod : hullMods){
			InstructionsManagement current = new InstructionsManagement(hullMod, manager);
			installTabs.add(current);

			result.put(manager.getHullmodName(hullMod), Arrays.asList(new TabbedPanelsInterface.Panel[] { new InstructionTopPanel(hullMod, manager), current }));
		}
		// Registered on every rebuild so that updateUI saves the scroll state of the panels from
		// the latest draw.
		TabbedPanelsInterface.Panel.setCurrentPanels(installTabs.toArray(new TabbedPanelsInterface.Panel[0]));
		return result;
	}

	public void createUpkeepPanel(CustomPanelAPI panel, float width, float height){
		// Calls the superclass version directly; this class's own createLargeDescription draws the
		// tabs, so calling it here would nest the tab layout inside a tab.
		super.createLargeDescription(panel, width, height);
		BeltelinIllustration.fillRightOfEventUI(panel, "beltelin_console_upkeep", width, height);
	}

	@Override
	public void createLargeDescription(CustomPanelAPI panel, float width, float height) {
		// Runs the crisis check each time the view is opened, before the panels are drawn.
		BeltelinPlugin.maybeAddCrisisIntel();
		TabbedPanelsInterface.TabbedPanelsUtils.createTopLevelPanels(panel, width, height, this);
	}

	@Override
	public String activeTab() {
		if (activeTab == null){
			activeTab = "维护";
		}
		return activeTab;
	}

	@Override
	public void buttonPressConfirmed(Object buttonId, IntelUIAPI ui){
		// A tab button only records the new tab, rechecks the cap and redraws; any other button
		// goes to handleMenuButton.
		if (TabbedPanelsUtils.isTabButton(buttonId)){
			activeTab = TabbedPanelsUtils.getTabName(buttonId);
			InstructionsMonthlyCost.checkUpkeepCap();
			updateUI(ui);
		} else {
			handleMenuButton(buttonId, ui);
		}
	}

	/**
	 * Each branch detects one button kind and returns early, changing nothing, when a precondition
	 * fails (already unlocked, not unlocked, too few points, duplicate instruction). Early returns
	 * also skip the cap check and redraw at the end.
	 */
	public void handleMenuButton(Object buttonId, IntelUIAPI ui){
		InstructionsManager manager = InstructionsManager.getInstance();
		if (InstructionsManagement.isUnlockButton(buttonId)){
			String id = InstructionsManagement.getUnlockName(buttonId);
			if (manager.isInstructionUnlocked(id)){
				return;
			}
			// With a cost of 3 and 2 points held, it returns and nothing is spent.
			int researchCost = manager.getResearchCost(id);
			if (manager.getResearchPoints() < researchCost){
				return;
			}
			manager.spendResearchPoints(researchCost);
			manager.setInstructionLevel(id, 1);
		}else if (InstructionsManagement.isLevelButton(buttonId)){
			String id = InstructionsManagement.getLevelName(buttonId);
			if (!manager.isInstructionUnlocked(id)){
				return;
			}
			// The cost is read before the level rises, so the current level's cost pays for the
			// next level.
			int researchCost = manager.getResearchCost(id);
			if (manager.getResearchPoints() < researchCost){
				return;
			}
			manager.spendResearchPoints(researchCost);
			manager.setInstructionLevel(id, manager.getInstructionLevel(id) + 1);
		}else if (InstructionsManagement.isEnableButton(buttonId)){
			String[] enableDisableInfo = InstructionsManagement.getEnableDisableInfo(buttonId);
			String hullmodId = enableDisableInfo[0];
			String instructionId = enableDisableInfo[1];

			if (!manager.isInstructionUnlocked(instructionId)){
				return;
			}
			InstructionsManager.HullmodLoadout loadout = manager.getLoadout(hullmodId);
			// Stops the same instruction from being added to a loadout twice.
			if (loadout.instructions.contains(instructionId)){
				return;
			}
			loadout.instructions.add(instructionId);
		}else if (InstructionsManagement.isDisableButton(buttonId)){
			String[] enableDisableInfo = InstructionsManagement.getEnableDisableInfo(buttonId);
			String hullmodId = enableDisableInfo[0];
			String instructionId = enableDisableInfo[1];

			if (!manager.isInstructionUnlocked(instructionId)){
				return;
			}
			InstructionsManager.HullmodLoadout loadout = manager.getLoadout(hullmodId);
			loadout.instructions.remove(instructionId);
		}else if (InstructionsManagement.isSaveSlotButton(buttonId)){
			String[] slotInfo = InstructionsManagement.getSlotInfo(buttonId);
			String hullmodId = slotInfo[0];
			// The slot index is the second element; text that is not numeric throws
			// NumberFormatException here.
			int slot = Integer.parseInt(slotInfo[1]);
			manager.saveLoadoutToSlot(hullmodId, slot);
		}else if (InstructionsManagement.isLoadSlotButton(buttonId)){
			String[] slotInfo = InstructionsManagement.getSlotInfo(buttonId);
			String hullmodId = slotInfo[0];
			int slot = Integer.parseInt(slotInfo[1]);
			manager.loadLoadoutFromSlot(hullmodId, slot);
		}else if (InstructionTopPanel.isUnlockTemplateButton(buttonId)){
			String hullmodId = InstructionTopPanel.getUnlockTemplateName(buttonId);
			// A known hullmod means its template is already unlocked.
			if (Global.getSector().getCharacterData().knowsHullMod(hullmodId)){
				return;
			}
			int researchCost = manager.getCostForLoadout(hullmodId);
			if (manager.getResearchPoints() < researchCost){
				return;
			}
			manager.spendResearchPoints(researchCost);
			Global.getSector().getCharacterData().addHullMod(hullmodId);
		}else if ("save_upkeep".equals(buttonId)){
			// Commas are stripped so "12,000" parses as 12000; text that is not an integer plays
			// the disabled sound and leaves the investment unchanged.
			String text = LiminalityUpkeep.textField.getText().replace(",", "");
			try {
				int upkeep = Integer.parseInt(text);
				manager.setResearchInvestmentPerMonth(upkeep);
			} catch (NumberFormatException e){
				Global.getSoundPlayer().playUISound("ui_button_disabled_pressed", 1, 1);
			}
		}else if ("research_investment_button".equals(buttonId)){
			// Toggles the investment: any positive amount becomes 0, and 0 becomes the current
			// minimum.
			manager.setResearchInvestmentPerMonth(manager.getResearchInvestmentPerMonth() > 0 ? 0 : manager.getMinimumResearchInvestmentPerMonth());
		} else if (LiminalityUpkeep.isLoadoutButton(buttonId)){
			String hullmodId = LiminalityUpkeep.getLoadoutId(buttonId);
			manager.getLoadout(hullmodId).isEnabled = !manager.getLoadout(hullmodId).isEnabled;
		}
		else if ("talk_to_research_team_button".equals(buttonId)){
			// Copies the increase count and cargo quantities (truncated to int) into memory before
			// the dialog opens, so the dialog can read them.
			Global.getSector().getMemoryWithoutUpdate().set("$beltelin_increases", manager.getBeltelinIncreases());
	        MemoryAPI charmem = Global.getSector().getCharacterData().getMemoryWithoutUpdate();
	        CargoAPI cargo = Global.getSector().getPlayerFleet().getCargo();
			charmem.set("$supplies", (int) cargo.getSupplies(), 0);
			charmem.set("$metals", (int) cargo.getCommodityQuantity("metals"), 0);
			charmem.set("$alpha_core", (int) cargo.getCommodityQuantity("alpha_core"), 0);
			charmem.set("$gamma_core", (int) cargo.getCommodityQuantity("gamma_core"), 0);
			ui.showDialog(null, LGlobals.researchTeamDialog);
		}
		// Reached after any button that did not return early, including buttons no branch
		// recognises.
		InstructionsMonthlyCost.checkUpkeepCap();
		updateUI(ui);
	}

	private void updateUI(IntelUIAPI ui) {
		// Save scroll offset
		TabbedPanelsInterface.Panel[] panels = TabbedPanelsInterface.Panel.getCurrentPanels();
		for (Panel panel : panels){
			panel.saveScrollState();
		}
		ui.updateUIForItem(this);
	}

	@Override
	protected String getStageIconImpl(Object stageId) {
		// RP5 and BEGINNING have no branch and use the generic research icon.
		if (stageId.equals(Stage.RP1)) return Global.getSettings().getSpriteName("icons", "beltelin_intel_research1");
		if (stageId.equals(Stage.RP2)) return Global.getSettings().getSpriteName("icons", "beltelin_intel_research2");
		if (stageId.equals(Stage.RP3)) return Global.getSettings().getSpriteName("icons", "beltelin_intel_research3");
		if (stageId.equals(Stage.RP4)) return Global.getSettings().getSpriteName("icons", "beltelin_intel_research4");

		return Global.getSettings().getSpriteName("icons", "beltelin_intel_research");
	}

	@Override
	public String getName() {
		return "临界体";
	}

	public String getSmallDescriptionTitle() {
		return getName();
	}

	public String getIcon() {
		return Global.getSettings().getSpriteName("icons", "beltelin_intel_research");
	}

	@Override
	public Set<String> getIntelTags(SectorMapAPI map) {
		Set<String> tags = super.getIntelTags(map);

		// isHidden always returns true, so this tag is always removed.
		if (isHidden()) {
			tags.remove("Major events");
		}

		return tags;
	}

	public String getSortString() {
		return "研究";
	}

	public boolean shouldRemoveIntel(){
		// The event is never removed, so the research cycle keeps running.
		return false;
	}

	@Override
	public boolean isHidden(){
		return true;
	}

	public String getCommMessageSound() {
		return getSoundMajorPosting();
	}

	@Override
	public boolean withOneTimeFactors() {
		return false;
	}

}
