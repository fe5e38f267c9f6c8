/*
 * Rule command that adds the integer in its first parameter to the research points and reports the
 * gain in the dialog's text panel.
 */
package beltelin.rules;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.impl.campaign.rulecmd.BaseCommandPlugin;
import com.fs.starfarer.api.util.Misc;

import java.util.List;
import java.util.Map;

import beltelin.LGlobals;
import beltelin.BeltelinStrings;
import beltelin.instructions.InstructionsManager;

public class Beltelin_AddRP extends BaseCommandPlugin {
	@Override
	public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String,MemoryAPI> memoryMap) {
		if (dialog == null) return false;

		// The token is resolved through memoryMap, so it may be a literal or a memory variable.
		int points = params.get(0).getInt(memoryMap);
		InstructionsManager.getInstance().addResearchPoints(points);

		TextPanelAPI text = dialog.getTextPanel();
		text.setFontSmallInsignia();
		String strPoints = "" + points;
		String fmt = BeltelinStrings.dialog("dialog_rp_gained");
		text.addParagraph(String.format(fmt, strPoints), Misc.getPositiveHighlightColor());
		// Highlights the number string inside the formatted paragraph, so the format must include
		// a %s slot for it.
		text.highlightInLastPara(LGlobals.liminalityColor, strPoints);
		text.setFontInsignia();

		return true;
	}
}
