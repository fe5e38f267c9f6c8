/*
 * Rule command that starts a forced battle at a crisis planet. It builds a one-off defender fleet
 * whose makeup depends on how many invasion planets remain and on the crisis difficulty, points
 * the dialog at that fleet, and hands the dialog to a fleet-interaction plugin. Each add* helper
 * appends one autofitted, unboardable ship to the fleet being built. When the player leaves, the
 * delegate despawns the defenders and restores the original plugin and target. On an outright win
 * it also removes the planet's FleetAdvanceScript and destroys its market, then fires the
 * BeltelinLeaveOption rules.
 */
package beltelin.rules;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignEventListener;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.FleetEncounterContextPlugin;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.combat.BattleCreationContext;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.FleetEncounterContext;
import com.fs.starfarer.api.impl.campaign.FleetInteractionDialogPluginImpl;
import com.fs.starfarer.api.impl.campaign.fleets.FleetFactoryV3;
import com.fs.starfarer.api.impl.campaign.fleets.FleetParamsV3;
import com.fs.starfarer.api.impl.campaign.ids.Tags;
import com.fs.starfarer.api.impl.campaign.rulecmd.BaseCommandPlugin;
import com.fs.starfarer.api.impl.campaign.rulecmd.FireBest;
import com.fs.starfarer.api.impl.campaign.rulecmd.salvage.FleetAdvanceScript;
import com.fs.starfarer.api.impl.campaign.rulecmd.salvage.SalvageEntity;
import com.fs.starfarer.api.loading.VariantSource;
import com.fs.starfarer.api.util.Misc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import beltelin.LGlobals;
import beltelin.BeltelinStrings;
import beltelin.faction.Autofit;
import beltelin.faction.LUtils;
import beltelin.intel.BeltelinCrisisIntel;

public class Beltelin_AttackPlanetInteraction extends BaseCommandPlugin {

    /**
     * Appends one ship from the mercury_FS variant, autofitted with large weapons and the crisis
     * hullmod for the given difficulty. The 15 capacitors and 15 vents are set after autofit, so
     * these fixed counts are what remain on the ship.
     */
    public void addMercuryFS(CampaignFleetAPI fleet, int difficulty) {
        FleetMemberAPI member = fleet.getFleetData().addFleetMember("mercury_FS");
        member.setShipName("E???R????R??????O??R???");

        String hullmod = LUtils.getCrisisHullmod(difficulty);
        Autofit.outfitVariant(member.getVariant(), null, WeaponAPI.WeaponSize.LARGE, true, new String[]{hullmod}, null, 0, false, true, true);
        ShipVariantAPI v = member.getVariant();
        v.setNumFluxCapacitors(15);
        v.setNumFluxVents(15);
        // The unboardable tag keeps the player from boarding the ship, and REFIT marks the variant
        // as edited rather than stock.
        v.addTag(Tags.UNBOARDABLE);
        v.setSource(VariantSource.REFIT);
    }

    /**
     * Same build as addMercuryFS, but from the monitor_Escort variant.
     */
    public void addMonitorEscort(CampaignFleetAPI fleet, int difficulty) {
        FleetMemberAPI member = fleet.getFleetData().addFleetMember("monitor_Escort");
        member.setShipName("E???R????R??????O??R???");

        String hullmod = LUtils.getCrisisHullmod(difficulty);
        Autofit.outfitVariant(member.getVariant(), null, WeaponAPI.WeaponSize.LARGE, true, new String[]{hullmod}, null, 0, false, true, true);
        ShipVariantAPI v = member.getVariant();
        v.setNumFluxCapacitors(15);
        v.setNumFluxVents(15);
        v.addTag(Tags.UNBOARDABLE);
        v.setSource(VariantSource.REFIT);
    }

    /**
     * Same build as addMercuryFS, but from the shade_Assault variant.
     */
    public void addShadeAssault(CampaignFleetAPI fleet, int difficulty) {
        FleetMemberAPI member = fleet.getFleetData().addFleetMember("shade_Assault");
        member.setShipName("E???R????R??????O??R???");

        String hullmod = LUtils.getCrisisHullmod(difficulty);
        Autofit.outfitVariant(member.getVariant(), null, WeaponAPI.WeaponSize.LARGE, true, new String[]{hullmod}, null, 0, false, true, true);
        ShipVariantAPI v = member.getVariant();
        v.setNumFluxCapacitors(15);
        v.setNumFluxVents(15);
        v.addTag(Tags.UNBOARDABLE);
        v.setSource(VariantSource.REFIT);
    }

    /**
     * Same build as the other helpers, but from the beltelin_ziggurat_Experimental variant with 50
     * capacitors and 50 vents. The name gets a suffix from LGlobals.toRoman(number + 1), so loop
     * index 0 is given the numeral for 1.
     */
    public void addZigguratStrike(CampaignFleetAPI fleet, int difficulty, int number) {
        FleetMemberAPI member = fleet.getFleetData().addFleetMember("beltelin_ziggurat_Experimental");
        member.setShipName("E???R????R??????O??R???" + " " + LGlobals.toRoman(number + 1));

        String hullmod = LUtils.getCrisisHullmod(difficulty);
        Autofit.outfitVariant(member.getVariant(), null, WeaponAPI.WeaponSize.LARGE, true, new String[]{hullmod}, null, 0, false, true, true);
        ShipVariantAPI v = member.getVariant();
        v.setNumFluxCapacitors(50);
        v.setNumFluxVents(50);
        v.addTag(Tags.UNBOARDABLE);
        v.setSource(VariantSource.REFIT);
    }


    /**
     * Builds the defender fleet with officers assigned and every member at full CR. A stage value
     * outside 1 to 4 leaves the fleet with no ships at all.
     */
    private CampaignFleetAPI makeDefenders(MarketAPI market) {
        CampaignFleetAPI fleet = FleetFactoryV3.createEmptyFleet(LGlobals.beltelinFactionId, "patrolMedium", market);
        fleet.setName("Staging Point Defense Fleet");
        // The count of remaining invasion planets selects one of the fleet templates below.
        int currentStage = BeltelinCrisisIntel.getIntel().getRemainingInvasionPlanets();

        // Any crisis difficulty other than HARD or STANDARD keeps difficulty 1 and a multiplier of
        // 1.
        int difficulty = 1;
        float multiplier = 1f;
        // adjust difficulty based on crisis difficulty
        if (LUtils.getCrisisDifficulty().equals(LUtils.Difficulty.HARD)) {
            difficulty = 3;
            multiplier = 1.2f;
        } else if (LUtils.getCrisisDifficulty().equals(LUtils.Difficulty.STANDARD)) {
            difficulty = 2;
            multiplier = 1.1f;
        }

        // Each loop compares an int counter against a fractional limit, so it runs ceil(limit)
        // times. At stage 4 that is 10 * 3 * 1.2 = 36 Mercury ships on HARD and 30 on the lowest
        // difficulty.
        if (currentStage == 4) {
            for (int i = 0; i < 10f * 3f * multiplier; i++) {
                addMercuryFS(fleet, difficulty);
            }
        } else if (currentStage == 3) {
            // With multiplier 1 this gives 14 Monitors and 14 Shades; on STANDARD the limit is 14
            // * 1.1 = 15.4, which gives 16 of each.
            for (int i = 0; i < 2f * 7f * multiplier; i++) {
                addMonitorEscort(fleet, difficulty);
            }
            for (int i = 0; i < 2f * 7f * multiplier; i++) {
                addShadeAssault(fleet, difficulty);
            }
        } else if (currentStage == 2) {
            // This limit is a double: 3.9 gives 4 Ziggurats and 3.9 * 1.2 = 4.68 gives 5.
            // Ziggurats are fitted one difficulty level above the other ships.
            for (int i = 0; i < 3.9 * multiplier; i++) {
                addZigguratStrike(fleet, difficulty + 1, i);
            }
        } else if (currentStage == 1) {
            // Stage 1 mixes all four types. On HARD that is 20 Mercury (limit 19.2), 11 Monitor
            // and 11 Shade (10.8), and 4 Ziggurat (3.6).
            for (int i = 0; i < 10f * 1.6f * multiplier; i++) {
                addMercuryFS(fleet, difficulty);
            }
            for (int i = 0; i < 3f * 3f * multiplier; i++) {
                addMonitorEscort(fleet, difficulty);
            }
            for (int i = 0; i < 3f * 3f * multiplier; i++) {
                addShadeAssault(fleet, difficulty);
            }
            for (int i = 0; i < 3f * 1f * multiplier; i++) {
                addZigguratStrike(fleet, difficulty + 1, i);
            }
        }

        // These params feed only the officer step below; no ships are generated from the 9999
        // points here.
        FleetParamsV3 params = new FleetParamsV3(market,
                Global.getSector().getPlayerFleet().getLocation(), LGlobals.beltelinFactionId,
                null, "patrolMedium", 9999f, 0f, 0f, 0f, 0f, 0f, 0f);

        // Add officers
        params.officerNumberBonus = 100;
        params.officerLevelLimit = 7;
        params.officerLevelBonus = 7;
        // A new unseeded Random means officer picks differ from one run to the next.
        FleetFactoryV3.addCommanderAndOfficersV2(fleet, params, new Random(), false, true);

        // CR is forced to 1 for every member after officers are added, so the defenders start the
        // fight at full readiness.
        for (FleetMemberAPI member : fleet.getFleetData().getMembersListCopy()) {
            member.getRepairTracker().setCR(1f);
        }

        // Sorting and then forcing a sync brings the fleet's order and derived data up to date
        // before the encounter reads them.
        fleet.getFleetData().sort();

        fleet.getFleetData().setSyncNeeded();
        fleet.getFleetData().syncIfNeeded();

        return fleet;
    }

    /**
     * Returns false when there is no dialog; otherwise it installs the battle plugin and returns
     * true, and the dialog stays with that plugin until notifyLeave hands it back.
     */
    @Override
    public boolean execute(String ruleId, final InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        if (dialog == null) return false;

        // The original target is held in a final local so the delegate can restore it and act on
        // its market after the fight.
        final SectorEntityToken entity = dialog.getInteractionTarget();

        final CampaignFleetAPI defenders = makeDefenders(entity.getMarket());
        if (defenders == null) return false;

        // Put the interaction target to the defenders so that we win then return to them
        dialog.setInteractionTarget(defenders);

        // Leaving is always offered, and the comm link, attitude and transponder text are hidden.
        // Both sides pull in allies and enemies but not stations, and no credits are looted. The
        // dialog is not dismissed on leave, so notifyLeave can keep writing to it.
        FleetInteractionDialogPluginImpl.FIDConfig config = new FleetInteractionDialogPluginImpl.FIDConfig();
        config.leaveAlwaysAvailable = true;
        config.showCommLinkOption = false;
        config.showEngageText = false;
        config.showFleetAttitude = false;
        config.showTransponderStatus = false;
        config.showWarningDialogWhenNotHostile = false;
        config.alwaysAttackVsAttack = true;
        config.impactsAllyReputation = true;
        config.impactsEnemyReputation = false;
        config.pullInAllies = true;
        config.pullInEnemies = true;
        config.pullInStations = false;
        config.lootCredits = false;
        config.firstTimeEngageOptionText = "接近临界体舰队";
        config.afterFirstTimeEngageOptionText = "重新接近临界体舰队";
        config.noSalvageLeaveOptionText = "Continue";
        config.dismissOnLeave = false;
        config.printXPToDialog = true;
        // The salvage Random is seeded from Math.random, so each battle rolls differently.
        // postPlayerSalvageGeneration reuses this same Random through config.
        config.salvageRandom = Misc.getRandom((long) (Math.random() * 1E18), 75);

        final FleetInteractionDialogPluginImpl plugin = new FleetInteractionDialogPluginImpl(config);
        // The current plugin is captured before it is replaced, so notifyLeave can give the dialog
        // back to it.
        final InteractionDialogPlugin originalPlugin = dialog.getPlugin();

        config.delegate = new FleetInteractionDialogPluginImpl.BaseFIDDelegate() {
            @Override
            public void notifyLeave(InteractionDialogAPI dialog) {
                // end of the encounter, one way or another
                // start by resetting everything to pre-battle state
                defenders.getMemoryWithoutUpdate().clear();
                defenders.clearAssignments();
                defenders.deflate();
                defenders.despawn(CampaignEventListener.FleetDespawnReason.OTHER, null);

                // Plugin and target are restored before any text or rules fire, so FireBest runs
                // against the planet rather than the despawned fleet.
                dialog.setPlugin(originalPlugin);
                dialog.setInteractionTarget(entity);
                if (plugin.getContext() instanceof FleetEncounterContext) {

                    FleetEncounterContext context = (FleetEncounterContext) plugin.getContext();
                    // Only an outright win removes the script and the market; every other finish
                    // prints the loss text.
                    if (context != null && context.didPlayerWinEncounterOutright()) {
                        // the player beat the defenders, so stop the entity's attack script
                        entity.removeScriptsOfClass(FleetAdvanceScript.class);

                        // Add some text
                        dialog.getTextPanel().addPara(BeltelinStrings.dialog("planet_win_1"));
                        dialog.getTextPanel().highlightInLastPara(LGlobals.liminalityColor, "the Entity's");
                        dialog.getTextPanel().addPara(BeltelinStrings.dialog("planet_win_2"));
                        dialog.getTextPanel().highlightInLastPara(LGlobals.liminalityColor, "The wound seals shut");
                        dialog.getTextPanel().addPara(BeltelinStrings.dialog("planet_win_3"));

                        LUtils.destroyBeltelinMarket(entity.getMarket());

                        FireBest.fire(null, dialog, memoryMap, "BeltelinLeaveOption");

                        BeltelinCrisisIntel.getIntel().getRemainingInvasionPlanets();
                    } else { // not a victory but still battle complete
                        dialog.getTextPanel().addPara(BeltelinStrings.dialog("planet_loss"), LGlobals.liminalityColor);
                        FireBest.fire(null, dialog, memoryMap, "BeltelinLeaveOption");
                    }
                } else { // no fleetEncounterContext?
                    // Without a FleetEncounterContext the outcome can't be read, so only the leave
                    // options are offered and the market is left intact.
                    FireBest.fire(null, dialog, memoryMap, "BeltelinLeaveOption");
                }
            }

            @Override
            public void battleContextCreated(InteractionDialogAPI dialog, BattleCreationContext battleCreationContext) {
                // The AI can't retreat and the enemy deploys every ship, so the player faces the
                // whole defender fleet at once.
                battleCreationContext.aiRetreatAllowed = false;
                battleCreationContext.enemyDeployAll = true;
            }

            @Override
            public void postPlayerSalvageGeneration(InteractionDialogAPI dialog, FleetEncounterContext context, CargoAPI salvage) {
                // Extra salvage is rolled only when both winner and loser data exist. The
                // generated cargo is added into the salvage the plugin already produced.
                FleetEncounterContextPlugin.DataForEncounterSide winnerData = context.getWinnerData();
                FleetEncounterContextPlugin.DataForEncounterSide loserData = context.getLoserData();

                // nothing to generate without both sides
                if (winnerData == null || loserData == null) return;

                ArrayList recoverable = new ArrayList<>();
                ArrayList recoverableWings = new ArrayList<>();

                // The value bonus given to generateSalvage is the player fleet's battle salvage
                // stat plus the encounter's salvage mod for player ships.
                float salvageMod = Global.getSector().getPlayerFleet().getStats().getDynamic().getValue("battle_salvage_value_bonus_fleet");
                float salvageModOnlyPlayer = context.getSalvageValueModPlayerShips();

                float fuelBonus = Global.getSector().getPlayerFleet().getStats().getDynamic().getValue("fuel_salvage_value_mult_fleet");

                CargoAPI cargo = SalvageEntity.generateSalvage(config.salvageRandom, salvageMod + salvageModOnlyPlayer, 1f, 1f, fuelBonus, recoverableWings, recoverable);
                for (CargoStackAPI stack : cargo.getStacksCopy()) {
                    // Fuel stacks are scaled by the fleet's fuel salvage multiplier and truncated
                    // to an int; for example, 25 fuel with a 1.5 multiplier becomes 37.
                    if (stack.isFuelStack()) {
                        stack.setSize((int) (stack.getSize() * fuelBonus));
                    }
                    salvage.addFromStack(stack);
                }

            }
        };

        // The plugin is set on the dialog before init, so it starts the encounter with the
        // defenders already as the target.
        dialog.setPlugin(plugin);
        plugin.init(dialog);

        return true;
    }
}
