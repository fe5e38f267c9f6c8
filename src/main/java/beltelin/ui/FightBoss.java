/*
 * Runs a scripted campaign dialog that shows a branching conversation as images and ends with a
 * choice to fight a one-ship enemy fleet or to leave. init prints the opening text, offers a
 * single option and loads bossStats from LUtils. optionSelected reads those stats only on the INIT
 * step to pick the opening branch; each later option replaces the option list with the next step.
 * BATTLE builds the fleet, records an attempt and starts combat. backFromEngagement records a win
 * if the player won and leaves only LEAVE, which dismisses the dialog.
 */
package beltelin.ui;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.combat.BattleCreationContext;
import com.fs.starfarer.api.combat.EngagementResultAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.fleet.FleetGoal;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.fleets.FleetFactoryV3;
import com.fs.starfarer.api.loading.VariantSource;

import java.util.Map;

import beltelin.LGlobals;
import beltelin.BeltelinStrings;
import beltelin.faction.Autofit;
import beltelin.faction.LUtils;

public class FightBoss implements InteractionDialogPlugin {
	InteractionDialogAPI dialog;
	/**
	 * Filled in init from LUtils.getBossStats. Only elements 0 and 1 are read, and only on the
	 * INIT step, so the array needs at least two entries.
	 */
	int[] bossStats;

	/**
	 * Keys attached to each option and matched with equals in optionSelected; only BATTLE and
	 * LEAVE lead out of the conversation.
	 */
	enum OptionId {
		INIT, LEAVE,
		AH_BACK_AGAIN, ARENT_YOU_GETTING, BACK_AGAIN, BUT_THIS_FIGHT, HELLO_ARE_YOU, LIKE_A_GAME, NO_NOT_YOU,
		NOT_YET_OUR_TIME, SO_DO_YOU_WANT, WELL_I_SUPPOSE, YOUVE_WON, BATTLE
	};

	@Override
	public void init(InteractionDialogAPI dialog) {
		this.dialog = dialog;
		dialog.getTextPanel().addPara("<ERROR> <ERROR> <ERROR> <ERROR> <ERROR> <ERROR>", LGlobals.liminalityColor);
		dialog.getTextPanel().addPara("<ERROR> <ERROR> <ERROR> <ERROR> <ERROR> <ERROR>", LGlobals.liminalityColor);
		dialog.getTextPanel().addPara("<ERROR> <ERROR> <ERROR> <ERROR> <ERROR> <ERROR>", LGlobals.liminalityColor);

		// The only starting choice, which leads to INIT, where the branch is picked.
		dialog.getOptionPanel().addOption(".....", OptionId.INIT);

		// Loaded in init, so it is set before the player can pick INIT.
		bossStats = LUtils.getBossStats();
	}

	/**
	 * Resolves a sprite key in the "dialog" category, through settings, to the path that addImage
	 * expects.
	 */
	public String getDialogImage(String name) {
		return Global.getSettings().getSpriteName("dialog", name);
	}

	public void addImageToDialog(String path) {
		// The empty paragraph first puts a gap between the image and the text above it.
		dialog.getTextPanel().addPara("");
		dialog.getTextPanel().addImage(getDialogImage(path));
	}

	@Override
	public void optionSelected(String optionText, Object optionData) {
		// Element 0 equal to zero starts the long chain NO_NOT_YOU, NOT_YET_OUR_TIME, LIKE_A_GAME,
		// SO_DO_YOU_WANT. Otherwise a positive element 1 goes straight to WELL_I_SUPPOSE.
		// Otherwise element 0 below 3 leads to SO_DO_YOU_WANT and 3 or more to WELL_I_SUPPOSE. For
		// example, stats {2, 0} show beltelin_ah_back_again and offer SO_DO_YOU_WANT.
		if (optionData.equals(OptionId.INIT)) {
			if (bossStats[0] == 0) {
				addImageToDialog("beltelin_hello_are_you");					
				// Clearing before adding leaves only the next step's choice on screen; every
				// branch does the same.
				dialog.getOptionPanel().clearOptions();
				dialog.getOptionPanel().addOption("\"Hello?\"", OptionId.NO_NOT_YOU);
			} else if (bossStats[1] > 0) {
				addImageToDialog("beltelin_back_again");					
				dialog.getOptionPanel().clearOptions();
				dialog.getOptionPanel().addOption("...", OptionId.WELL_I_SUPPOSE);
			} else {
				if (bossStats[0] < 3) {
					addImageToDialog("beltelin_ah_back_again");
				} else {
					addImageToDialog("beltelin_arent_you_getting");					
				}
				dialog.getOptionPanel().clearOptions();
				if (bossStats[0] < 3)
					dialog.getOptionPanel().addOption(BeltelinStrings.console("fightboss_remember_option"), OptionId.SO_DO_YOU_WANT);
				else
					dialog.getOptionPanel().addOption("\"Fuck you.\"", OptionId.WELL_I_SUPPOSE);
			}
		} else if (optionData.equals(OptionId.NO_NOT_YOU)) {
			addImageToDialog("beltelin_no_not_you");					
			dialog.getOptionPanel().clearOptions();
			dialog.getOptionPanel().addOption("\"What?\"", OptionId.NOT_YET_OUR_TIME);
		} else if (optionData.equals(OptionId.NOT_YET_OUR_TIME)) {
			addImageToDialog("beltelin_not_yet_our_time");					
			dialog.getOptionPanel().clearOptions();
			dialog.getOptionPanel().addOption("\"Abominations?\"", OptionId.LIKE_A_GAME);
		} else if (optionData.equals(OptionId.LIKE_A_GAME)) {
			addImageToDialog("beltelin_like_a_game");
			dialog.getOptionPanel().clearOptions();
			dialog.getOptionPanel().addOption("...", OptionId.SO_DO_YOU_WANT);
		} else if (optionData.equals(OptionId.SO_DO_YOU_WANT)) {
			addImageToDialog("beltelin_so_do_you_want");
			dialog.getOptionPanel().clearOptions();
			// BATTLE starts combat while this dialog stays open, so backFromEngagement can add to
			// it afterwards.
			dialog.getOptionPanel().addOption("\"Yes.\"", OptionId.BATTLE);
			dialog.getOptionPanel().addOption("\"No.\"", OptionId.LEAVE);
		} else if (optionData.equals(OptionId.WELL_I_SUPPOSE)) {
			addImageToDialog("beltelin_well_i_suppose");
			dialog.getOptionPanel().clearOptions();
			dialog.getOptionPanel().addOption("\"Yes.\"", OptionId.BATTLE);
			dialog.getOptionPanel().addOption("\"No.\"", OptionId.LEAVE);
		} else if (optionData.equals(OptionId.SO_DO_YOU_WANT)) {
			addImageToDialog("beltelin_so_do_you_want");
			dialog.getOptionPanel().clearOptions();
			dialog.getOptionPanel().addOption("\"Yes.\"", OptionId.BATTLE);
			dialog.getOptionPanel().addOption("\"No.\"", OptionId.LEAVE);
		} else if (optionData.equals(OptionId.BATTLE)) {
			fightBoss();
		} else if (optionData.equals(OptionId.LEAVE)) {
			// Closing the dialog ends the interaction; return only leaves the method.
			dialog.dismiss();
			return;
		}
	}

	/**
	 * Builds an empty fleet for the faction id in LGlobals, adds one member from "beltelin_boss"
	 * and starts a battle in which both sides have the ATTACK goal.
	 */
	public void fightBoss() {
		CampaignFleetAPI enemyFleet = FleetFactoryV3.
			createEmptyFleet(LGlobals.beltelinFactionId, "taskForce", null);
		enemyFleet.setName("Abomination");
		enemyFleet.setNoFactionInName(true);

		FleetMemberAPI member = enemyFleet.getFleetData().addFleetMember("beltelin_boss");
		member.setShipName("????????");
		// Works on a clone so edits stay off the variant first returned for "beltelin_boss". The
		// REFIT source marks the clone as this member's own.
		ShipVariantAPI variant = member.getVariant().clone();
		variant.setSource(VariantSource.REFIT);
		
        member.setVariant(variant, false, false);

        // The attempt is counted when the battle is set up, before its outcome exists, so it is
        // recorded whatever the result.
        LUtils.incrementBossAttempt();

		CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
		BattleCreationContext context = new BattleCreationContext(playerFleet, FleetGoal.ATTACK, enemyFleet, FleetGoal.ATTACK);
		// The commander's modified command-point value is truncated to an int, so 4.7 becomes 4.
		context.setPlayerCommandPoints((int) Global.getSector().getPlayerFleet().getCommanderStats().getCommandPoints().getModifiedValue());
		
		dialog.getVisualPanel().fadeVisualOut();		
		Global.getSector().getCampaignUI().startBattle(context);
	}

	@Override
	public void optionMousedOver(String optionText, Object optionData) {}

	@Override
	public void advance(float amount) {

	}

	@Override
	public void backFromEngagement(EngagementResultAPI battleResult) {
		// Runs before either outcome is handled.
		Autofit.cleanup();

		// A win bumps the win count and shows an image, while a loss shows plain text; both leave
		// LEAVE as the only option.
		if (battleResult.didPlayerWin()) {
			LUtils.incrementBossWins();
			addImageToDialog("beltelin_youve_won");		
			dialog.getOptionPanel().clearOptions();
			dialog.getOptionPanel().addOption("<ERROR>", OptionId.LEAVE);
		} else {
			dialog.getTextPanel().addPara("LOSER", LGlobals.liminalityColor);					
			dialog.getOptionPanel().clearOptions();
			dialog.getOptionPanel().addOption("<ERROR>", OptionId.LEAVE);
		}
	}

	@Override
	public Object getContext() {
		// No context object or memory map is supplied for this dialog.
		return null;
	}

	@Override
	public Map<String, MemoryAPI> getMemoryMap() {
		return null;
	}
	
}
