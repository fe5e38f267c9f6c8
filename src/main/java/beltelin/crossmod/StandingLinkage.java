package beltelin.crossmod;

import com.fs.starfarer.api.Global;

import beltelin.BeltelinStrings;
import beltelin.instructions.InstructionsManager;

/**
 * The Standing Linkage, a Captain's Quarters furnishing with two effects: monthly
 * research points and a combat damage ward. Both are read from settings and
 * clamped by {@link LinkageMath}.
 */
public final class StandingLinkage {

	public static final String ITEM_ID = "beltelin_standing_linkage";

	private static final String RP_KEY = "beltelin_cq_linkage_rp_per_month";
	private static final String WARD_KEY = "beltelin_cq_linkage_boss_damage_reduction";
	private static final int RP_FALLBACK = 1;
	private static final float WARD_FALLBACK = 15f;

	private StandingLinkage() {
	}

	/** True once the player owns the furnishing in Captain's Quarters. */
	public static boolean isOwned() {
		return CqSeam.isOwned(ITEM_ID);
	}

	/** Configured research points per month, clamped by LinkageMath. */
	public static int researchPointsPerMonth() {
		return LinkageMath.clampRpPerMonth(settingsInt(RP_KEY, RP_FALLBACK));
	}

	/** Configured ward percent, clamped to 0..MAX. */
	public static float wardPercent() {
		return LinkageMath.clampWardPercent(settingsFloat(WARD_KEY, WARD_FALLBACK));
	}

	/** damageTakenMult for the ward stat modifier; exactly 1.0 when the ward percent is zero or less. */
	public static float wardDamageTakenMult() {
		// Clamped the same way as wardPercent, so the numbers agree: the fallback of 15 gives
		// 0.85.
		return LinkageMath.wardDamageTakenMult(settingsFloat(WARD_KEY, WARD_FALLBACK));
	}

	/** The effect text lines, formatted with the current settings. */
	public static String researchLine() {
		// The string must have one %s slot, since the token is passed as a String.
		return String.format(BeltelinStrings.mgmt("linkage_effect_research"), researchToken());
	}

	public static String wardLine() {
		return String.format(BeltelinStrings.mgmt("linkage_effect_ward"), wardToken());
	}

	/** The number alone, used as a highlight. */
	public static String researchToken() {
		return "+" + researchPointsPerMonth();
	}

	public static String wardToken() {
		// The cast truncates, so 12.7 shows as "-12%".
		return "-" + (int) wardPercent() + "%";
	}

	public static void grantMonthlyResearch() {
		int rp = researchPointsPerMonth();
		// rp is checked first, so with zero points CQ is never asked.
		if (rp <= 0 || !isOwned()) return;
		InstructionsManager.getInstance().addResearchPoints(rp);
	}

	/**
	 * Any failure, including a missing key, yields the fallback; settingsFloat does the same.
	 */
	private static int settingsInt(String key, int fallback) {
		try {
			return Global.getSettings().getInt(key);
		} catch (Throwable ignore) {
			return fallback;
		}
	}

	private static float settingsFloat(String key, float fallback) {
		try {
			return Global.getSettings().getFloat(key);
		} catch (Throwable ignore) {
			return fallback;
		}
	}
}
