package beltelin;

import com.fs.starfarer.api.Global;

/**
 * Thin lookup helpers over the four Beltelin string categories. The
 * category names map directly onto categories in strings.json.
 */
public final class BeltelinStrings {
	/**
	 * No instances; only static lookups.
	 */
	private BeltelinStrings() {
	}

	/** Management-screen copy. */
	public static String mgmt(String key) {
		// Each helper reads one fixed category, so a key must live in that category to be found.
		return Global.getSettings().getString("beltelin_mgmt_ui", key);
	}

	/** Intel copy. */
	public static String intel(String key) {
		return Global.getSettings().getString("beltelin_intel", key);
	}

	/** Dialog copy. */
	public static String dialog(String key) {
		return Global.getSettings().getString("beltelin_dialog", key);
	}

	/** Console output. */
	public static String console(String key) {
		return Global.getSettings().getString("beltelin_console", key);
	}
}
