package beltelin.crossmod;

import com.fs.starfarer.api.Global;

import beltelin.instructions.TemplateCostModifiers;

import nomad.api.BaseNomadWorkEffect;

/**
 * The Standing Linkage's Nomad work effect: while applied, it sets a template cost
 * modifier keyed by the work id, read from settings with a fallback.
 *
 * Keys carry a namespace prefix so they are kept apart from other modifiers.
 */
public class LinkageShopEffect extends BaseNomadWorkEffect {

	private static final String MULT_KEY = "beltelin_nomad_linkage_shop_upkeep_mult";
	private static final float MULT_FALLBACK = 0.8f;

	@Override
	public void onApplied(String workId) {
		// onApplied and onCleared must build the same key, or the modifier would outlive its work.
		TemplateCostModifiers.set(prefixed(workId), configuredMult());
	}

	@Override
	public void onCleared(String workId) {
		TemplateCostModifiers.clear(prefixed(workId));
	}

	private static String prefixed(String workId) {
		return "beltelin_work_" + workId;
	}

	private static float configuredMult() {
		try {
			// A missing or unreadable setting falls back to 0.8.
			return Global.getSettings().getFloat(MULT_KEY);
		} catch (Throwable ignore) {
			return MULT_FALLBACK;
		}
	}
}
