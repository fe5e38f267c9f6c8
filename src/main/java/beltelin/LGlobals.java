/*
 * Shared constants and helpers for the Beltelin code: palette colors, ids, a restriction switch,
 * roman numeral conversion, a docked-state check, and tooltip and button helpers. The roman
 * numeral map is filled in a static block before any call to toRoman, and playerIsDocked reads
 * only the current campaign UI state.
 */
package beltelin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignUIAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.econ.Industry;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.ui.ButtonAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.TreeMap;

public class LGlobals {
	
	public static Color liminalityColor = new Color(255, 165, 0, 255);
	public static Color liminalityHighlightColor = new Color(255, 200, 100, 255);
	public static Color liminalityDarkColor = new Color(150, 90, 0, 255), liminalityDarkGreenColor = new Color(0, 90, 0, 255);
	/**
	 * The game's text color shifted warmer: red is raised by 50 and green by 30, each capped at
	 * 255, and blue is unchanged.
	 */
	public static Color liminalityTextColor = new Color(Math.min(255, Misc.getTextColor().getRed() + 50), 
														Math.min(255, Misc.getTextColor().getGreen() + 30), 
														Math.min(255, Misc.getTextColor().getBlue()), 255);
	public static Color instructionColor = new Color(155, 255, 0, 255);
	
	public static Color jitterColor = new Color(255, 165, 0, 45);
	public static Color jitterUnderColor = new Color(255, 165, 0, 35);
	
	public static String researchTeamDialog = "LiminalityResearchTeamDialog";
	public static String beltelinFactionId = "beltelin";
	public static String beltelinInvasionTag = "beltelin_invasion";

	// When true, restrictions on where certain items may be placed are not enforced.
	public static boolean ignoreRestrictions = false;
	
	// returns a roman numeral for a positive integer
	public static final String toRoman(int number) {
	    // Recursive greedy conversion takes the largest key not above number and converts the
	    // remainder; for example 1994 gives M + 994, then CM + 94, XC + 4 and IV, so MCMXCIV.
	    // number must be at least 1, since below that floorKey finds no key.
	    int floor = romanNumerals.floorKey(number);
	    if ( number == floor ) {
	        return romanNumerals.get(number);
	    }
	    return romanNumerals.get(floor) + toRoman(number-floor);
	}
	
	private static final TreeMap<Integer, String> romanNumerals = new TreeMap<Integer, String>();
	
	static {
	    // Subtractive pairs such as 900 and 4 are keys of their own, so the greedy step never
	    // emits four repeats like CCCC.
	    romanNumerals.put(1000, "M");
	    romanNumerals.put(900, "CM");
	    romanNumerals.put(500, "D");
	    romanNumerals.put(400, "CD");
	    romanNumerals.put(100, "C");
	    romanNumerals.put(90, "XC");
	    romanNumerals.put(50, "L");
	    romanNumerals.put(40, "XL");
	    romanNumerals.put(10, "X");
	    romanNumerals.put(9, "IX");
	    romanNumerals.put(5, "V");
	    romanNumerals.put(4, "IV");
	    romanNumerals.put(1, "I");
	}
		
	public static boolean playerIsDocked() {
		CampaignUIAPI ui = Global.getSector().getCampaignUI();
		if (ui != null && ui.getCurrentInteractionDialog() != null) {
			SectorEntityToken target = ui.getCurrentInteractionDialog().getInteractionTarget();
			if (target == null) return false;
			MarketAPI market = target.getMarket();
			if (market == null) return false;
			Object tradeMode = target.getMemory().get("$tradeMode");
			// The stored trade mode may be the enum or its name, so both forms of NONE are
			// rejected; a market with no station or spaceport industry still counts as not docked.
			if (tradeMode != null && !tradeMode.equals(CampaignUIAPI.CoreUITradeMode.NONE) && !tradeMode.equals("NONE")) {
				// If it has a spaceport or station, we are docked.
				for (Industry i : market.getIndustries()) {
					if (i.getSpec().hasTag("station") || i.getSpec().hasTag("spaceport")) return true;
				}
			}
		}
		return false;
	}
	
	public static abstract class InfoTooltip implements TooltipMakerAPI.TooltipCreator {
		@Override
		public boolean isTooltipExpandable(Object tooltipParam) {
			return false;
		}
		@Override
		public float getTooltipWidth(Object tooltipParam) {
			return 300;
		}
		@Override
		public abstract void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam);
	}
	
	public static void setEnabledSayingWhy(ButtonAPI button, boolean enabled) {
		button.setEnabled(enabled);
		// Keeps the tooltip visible while the button is disabled, so it can explain why the button
		// cannot be used.
		button.setShowTooltipWhileInactive(true);
	}
}
