package beltelin.crossmod;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.impl.items.BaseSpecialItemPlugin;
import com.fs.starfarer.api.util.Misc;

import beltelin.BeltelinStrings;

/**
 * Special item that, on right-click, grants the matching Captain's Quarters
 * furnishing through {@link CqSeam}.
 */
public class LinkageItem extends BaseSpecialItemPlugin {
	
	@Override
	public boolean hasRightClickAction() {
		// Offered only when CQ knows the id, which is never the case when CQ is absent.
		return CqSeam.isKnownFurnishing(getId());
	}
	
	@Override
	public boolean shouldRemoveOnRightClickAction() {
		// The item is consumed only when CQ is available, knows the id and it is not yet owned.
		return CqSeam.isAvailable()
				&& CqSeam.isKnownFurnishing(getId())
				&& !CqSeam.isOwned(getId());
	}
	
	@Override
	public void performRightClickAction() {
		// A successful grant ends silently. Otherwise an absent CQ gets a negative-colored notice,
		// and any other refusal is reported as already collected.
		if (CqSeam.grant(getId())) return;
		if (!CqSeam.isInstalled()) {
			say(BeltelinStrings.mgmt("linkage_needs_quarters"), true);
			return;
		}
		say(BeltelinStrings.mgmt("linkage_already_collected"), false);
	}
	
	/**
	 * negative picks the negative highlight color, otherwise gray.
	 */
	private void say(String message, boolean negative) {
		try {
			// an absent campaign UI must never turn a shrug into a crash
			Global.getSector().getCampaignUI().getMessageDisplay()
					.addMessage(message, negative ? Misc.getNegativeHighlightColor() : Misc.getGrayColor());
		} catch (Throwable ex) {
			// no UI - swallow; the only job here was to say something
		}
	}
}
