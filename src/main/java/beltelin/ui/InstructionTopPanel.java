/*
 * Draws the top strip of a tabbed panel, either for the research view or for one template hull
 * mod's loadout. The constructor fetches the loadout from InstructionsManager only when a hull mod
 * id is given, and createPanel treats a null loadout as the research view. createPanel lays out a
 * left column of title and intro text, a middle column of warnings, and a bottom-right column of
 * cost and OP figures or research-point totals with hover tooltips. The top right shows either the
 * hull mod icon or, when docked in the research view, unlock buttons. Each button's id is
 * UNLOCK_TEMPLATE_PREFIX plus a loadout key, and the static helpers recognise that prefix and
 * strip it off.
 */
package beltelin.ui;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.HullModEffect;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.ButtonAPI;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.CutStyle;
import com.fs.starfarer.api.ui.LabelAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI.TooltipLocation;
import com.fs.starfarer.api.util.Misc;

import java.util.ArrayList;
import java.util.List;

import beltelin.LGlobals;
import beltelin.BeltelinStrings;
import beltelin.hullmods.InstructionsHullmod;
import beltelin.instructions.InstructionsManager;

public class InstructionTopPanel extends TabbedPanelsInterface.Panel {
	/**
	 * Joined to a loadout key to form an unlock button id, so key x gives "template_unlock_x".
	 */
	public static String UNLOCK_TEMPLATE_PREFIX = "template_unlock_";
	
	public static boolean isUnlockTemplateButton(Object buttonId) {
		// Button ids can be any object, so non-strings return false here rather than failing the
		// cast.
		if (!(buttonId instanceof String)) return false;
		
		String id = (String)buttonId;
		return id.startsWith(UNLOCK_TEMPLATE_PREFIX);
	}
	
	/**
	 * Call only after isUnlockTemplateButton returns true, because a non-String fails the cast.
	 * For example, "template_unlock_x" yields "x".
	 */
	public static String getUnlockTemplateName(Object buttonId) {
		String id = (String)buttonId;
		
		return id.substring(UNLOCK_TEMPLATE_PREFIX.length());
	}
	
	private InstructionsManager.HullmodLoadout loadout;
	private InstructionsManager instructionsManager;
	/**
	 * A null id gives the research view.
	 */
	private String hullModId;
	
	public InstructionTopPanel(String hullModId, InstructionsManager instructionsManager) {
		super(0.2f);
		
		this.hullModId = hullModId;
		// With a null id, loadout stays null, and createPanel treats that as the research view.
		if (hullModId != null) {
			this.loadout = instructionsManager.getLoadout(hullModId);
		}
		
		this.instructionsManager = instructionsManager;
	}
	
	@Override
	public void createPanel(CustomPanelAPI panel, float width, float height) {
		// Left column: half the width, full height, scrollable.
		TooltipMakerAPI tooltipLeft = panel.createUIElement(width / 2.0f, height, true);
		tooltipLeft.setTitleOrbitronVeryLarge();

		// hpSpec is read only inside the OP tooltip, which is built only when loadout is set.
		HullModSpecAPI hpSpec = Global.getSettings().getHullModSpec(hullModId);
		if (loadout == null) {
			tooltipLeft.addTitle("研究", Misc.getBasePlayerColor());
			
			// The trailing "指令" is a highlight argument, drawn in the instruction colour inside
			// the paragraph.
			tooltipLeft.addPara(BeltelinStrings.mgmt("research_intro"), 5.0f, LGlobals.instructionColor, "指令");
			tooltipLeft.addPara(BeltelinStrings.mgmt("research_diminishing_returns"), 5.0f, LGlobals.instructionColor, "指令");
		} else {
			tooltipLeft.addTitle(instructionsManager.getHullmodName(hullModId), Misc.getBasePlayerColor());
			
			tooltipLeft.addPara(BeltelinStrings.mgmt("template_intro"), 5.0f, LGlobals.instructionColor);
			tooltipLeft.addPara(BeltelinStrings.mgmt("template_cost_scaling"), 5.0f, LGlobals.instructionColor, "指令");
		}
		
		panel.addUIElement(tooltipLeft).inTL(0.0f, 0.0f);
		
		TooltipMakerAPI tooltipMid = panel.createUIElement(width * 0.4f, height * 0.2f, false);
		
		boolean isDocked = LGlobals.playerIsDocked();
		if (!isDocked) {
			tooltipMid.addPara(BeltelinStrings.mgmt("err_not_docked"), Misc.getNegativeHighlightColor(), 5.0f);
		}
		// Reads the loadout from the manager again instead of the cached field, so the disabled
		// warning reflects the state at draw time.
		if (loadout != null && !instructionsManager.getLoadout(hullModId).isEnabled) {
			tooltipMid.addPara(BeltelinStrings.mgmt("err_template_disabled"), Misc.getNegativeHighlightColor(), 5.0f);
		}
		
		panel.addUIElement(tooltipMid).inTL(width / 2.0f, 0.0f);
		

		TooltipMakerAPI tooltipRight = panel.createUIElement(width * 0.3f, height * 0.1f, false);
		tooltipRight.setParaFontColor(Misc.getBasePlayerColor());
		if (loadout != null) {
			// Monthly upkeep formatted with getDGSCredits. The base-cost line below uses the same
			// breakdown tooltip from the manager.
			LabelAPI label = tooltipRight.addPara("维护: %s/月", 5.0f, Misc.getHighlightColor(), new String[] {"" + Misc.getDGSCredits(instructionsManager.getCreditCostForLoadout(hullModId))});
			tooltipRight.addTooltipToPrevious(new LGlobals.InfoTooltip() {
				@Override
				public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
					instructionsManager.addCreditCostForLoadoutTooltip(tooltip, hullModId);
				}
			}, TooltipLocation.BELOW);
			// Bottom-right alignment keeps each line flush with the column, which is anchored at
			// the panel's bottom right.
			label.setAlignment(Alignment.BR);
			
			label = tooltipRight.addPara("基本花费: %s", 5.0f, Misc.getHighlightColor(), new String[] {"" + Misc.getDGSCredits(instructionsManager.getBaseCostForLoadout(hullModId))});
			tooltipRight.addTooltipToPrevious(new LGlobals.InfoTooltip() {
				@Override
				public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
					instructionsManager.addCreditCostForLoadoutTooltip(tooltip, hullModId);
				}
			}, TooltipLocation.BELOW);
			label.setAlignment(Alignment.BR);
			
			label = tooltipRight.addPara(" OP: %s/%s", 5.0f, Misc.getHighlightColor(), new String[] {instructionsManager.getCurrentOPForLoadout(hullModId) + "", loadout.getMaxOP() + ""});	
			tooltipRight.addTooltipToPrevious(new LGlobals.InfoTooltip() {
				@Override
				public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
					// Fills four placeholders with this hull mod's OP cost for frigate, destroyer,
					// cruiser and capital ship, in that order.
					tooltip.addPara(BeltelinStrings.mgmt("op_cost_by_size_tooltip"), 0.0f, Misc.getHighlightColor(),
							new String[] {hpSpec.getCostFor(ShipAPI.HullSize.FRIGATE) + "", 
									hpSpec.getCostFor(ShipAPI.HullSize.DESTROYER) + "", 
									hpSpec.getCostFor(ShipAPI.HullSize.CRUISER) + "", 
									hpSpec.getCostFor(ShipAPI.HullSize.CAPITAL_SHIP) + ""});
				}
			}, TooltipLocation.BELOW);
			label.setAlignment(Alignment.BR);
		} else {
			LabelAPI label = tooltipRight.addPara(BeltelinStrings.mgmt("label_total_rp"), 5.0f, Misc.getHighlightColor(), new String[] {instructionsManager.getTotalRPGained() + ""});
			label.setAlignment(Alignment.BR);
			label = tooltipRight.addPara(BeltelinStrings.mgmt("label_current_rp"), 5.0f, Misc.getHighlightColor(), new String[] {instructionsManager.getResearchPoints() + ""});
			label.setAlignment(Alignment.BR);
			// Attached to the previous paragraph, so the tooltip shows on the current-RP line
			// only, not on the total.
			tooltipRight.addTooltipToPrevious(new LGlobals.InfoTooltip() {
				@Override
				public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
					tooltip.addPara(BeltelinStrings.mgmt("rp_sources_tooltip"), 0.0f, Misc.getHighlightColor(),
							new String[] {"event progress"});
				}
			}, TooltipLocation.BELOW);
		}
		panel.addUIElement(tooltipRight).inBR(0.0f, 0.0f);
		
		if (loadout != null) {
			// A square icon, 40% of the panel height on each side.
			TooltipMakerAPI iconTooltip = panel.createUIElement(height * 0.4f, height * 0.4f, false);
			iconTooltip.addImage(loadout.iconName, height * 0.4f, height * 0.4f, 5.0f);
			
			final HullModSpecAPI spec = Global.getSettings().getHullModSpec(hullModId);
			final HullModEffect effect = spec.getEffect();
			
			iconTooltip.addTooltipToPrevious(new LGlobals.InfoTooltip() {
				public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
					tooltip.addTitle(spec.getDisplayName());

					tooltip.setParaFontColor(Misc.getGrayColor());
					tooltip.addPara("Design type: %s", 10, LGlobals.liminalityColor, new String [] {spec.getManufacturer()});
					
					tooltip.setParaFontColor(Misc.getTextColor());
					tooltip.addPara(spec.getDescriptionFormat(), 10f, Misc.getHighlightColor());
					
					((InstructionsHullmod)effect).addPostDescriptionSection(
							tooltip, null, null, getTooltipWidth(tooltipParam), true);
				}
			}, TooltipLocation.BELOW);
			
			panel.addUIElement(iconTooltip).inTR(8.0f, 0.0f);
		} else if (isDocked) {
			// Six equal slots across the full width; the loop below uses the three rightmost ones.
			float slotWidth = width / 6.0f;

			// Copied into a list for index access, so button order follows the iteration order of
			// getLoadoutIds.
			List<String> loadoutKeys = new ArrayList<>(instructionsManager.getLoadoutIds());
			
			// unlock buttons for templates the player doesn't know yet
			for (int i = 2; i <= 4; i++) {
				String key = loadoutKeys.get(i - 1);
				// A known template is skipped and its slot stays empty; the other buttons do not
				// shift.
				if (Global.getSector().getCharacterData().knowsHullMod(key)) continue;
				
				TooltipMakerAPI slotTooltip = panel.createUIElement(slotWidth, height * 0.4f, false);
				slotTooltip.setParaFontColor(Misc.getBasePlayerColor());
				
				int cost = instructionsManager.getCostForLoadout(key);
				slotTooltip.addPara("RP: %s", 5.0f, Misc.getHighlightColor(), new String[] {cost + ""});
				
				ButtonAPI button = slotTooltip.addButton("Unlock Template", UNLOCK_TEMPLATE_PREFIX + key, Misc.getTextColor(), 
														 LGlobals.liminalityDarkColor, Alignment.MID, CutStyle.ALL, 
														 slotWidth - 4.0f, height * 0.2f, 5.0f);
				
				// Enabled when current RP at least covers the cost, so 100 RP against a cost of
				// 100 enables it.
				button.setEnabled(instructionsManager.getResearchPoints() >= cost);
				
				// x is (i + 1) * slotWidth - 2. For a width of 600, slotWidth is 100, so i = 2
				// gives 298 and i = 4 gives 498, to the right of the half-width text column.
				panel.addUIElement(slotTooltip).inTL((i + 1) * slotWidth - 4.0f + 2.0f, 0.0f);
			}
		}
	}
}
