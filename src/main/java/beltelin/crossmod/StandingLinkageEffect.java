package beltelin.crossmod;

import cq.api.BaseCqFurnishingEffect;
import cq.items.CqCatalog;

import java.util.ArrayList;
import java.util.List;

/**
 * The Standing Linkage's furnishing effect description for Captain's Quarters:
 * the research and ward lines, with their numbers highlighted.
 */
public class StandingLinkageEffect extends BaseCqFurnishingEffect {

	@Override
	public List<String> effectLines(CqCatalog.Furnishing furnishing) {
		// Research line first, ward line second.
		List<String> lines = new ArrayList<>(2);
		lines.add(StandingLinkage.researchLine());
		lines.add(StandingLinkage.wardLine());
		return lines;
	}

	@Override
	public String[] effectHighlights(CqCatalog.Furnishing furnishing) {
		// Built by the same token methods as the lines, so each highlight matches the text it
		// colors.
		return new String[] { StandingLinkage.researchToken(), StandingLinkage.wardToken() };
	}
}
