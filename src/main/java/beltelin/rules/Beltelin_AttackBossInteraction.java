/*
 * Rule command that turns the current interaction into a fight against a one-ship boss fleet built
 * on the spot, then hands the dialog back when the player leaves. execute builds the fleet with
 * makeDefenders and swaps the dialog's target and plugin to a configured
 * FleetInteractionDialogPluginImpl. The delegate's notifyLeave despawns that fleet and restores
 * the original plugin and target. On an outright win it also grants 300 research points, ends the
 * crisis and uses clearLocation to remove Beltelin markets and fleets sector-wide; every leave
 * path fires BeltelinLeaveOption.
 */
package beltelin.rules;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignEventListener;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.LocationAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.combat.BattleCreationContext;
import com.fs.starfarer.api.combat.EngagementResultAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.FleetEncounterContext;
import com.fs.starfarer.api.impl.campaign.FleetInteractionDialogPluginImpl;
import com.fs.starfarer.api.impl.campaign.fleets.FleetFactoryV3;
import com.fs.starfarer.api.impl.campaign.fleets.FleetParamsV3;
import com.fs.starfarer.api.impl.campaign.rulecmd.BaseCommandPlugin;
import com.fs.starfarer.api.impl.campaign.rulecmd.FireBest;
import com.fs.starfarer.api.impl.campaign.rulecmd.salvage.FleetAdvanceScript;
import com.fs.starfarer.api.loading.VariantSource;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import beltelin.LGlobals;
import beltelin.BeltelinStrings;
import beltelin.faction.Autofit;
import beltelin.faction.LUtils;
import beltelin.instructions.InstructionsManager;
import beltelin.intel.BeltelinCrisisIntel;
import beltelin.intel.BeltelinCrisisTimeListener;

public class Beltelin_AttackBossInteraction extends BaseCommandPlugin {
    /**
     * Creates an empty Beltelin battlestation-type fleet tied to the market and adds a single
     * beltelin_boss member; its officers come afterwards from the fleet factory.
     */
    private CampaignFleetAPI makeDefenders(MarketAPI market) {
        CampaignFleetAPI defenders = FleetFactoryV3.createEmptyFleet(LGlobals.beltelinFactionId, "battlestation", market);
        defenders.setName("??B?E??E???R????R??HJ??????O??NMR???");

        FleetMemberAPI heavy = defenders.getFleetData().addFleetMember("beltelin_boss");
        heavy.setShipName("S???EA???R???R???R??Y????O???R???");
        // The member's variant is replaced by a clone whose source is set to REFIT before it is
        // assigned back.
        ShipVariantAPI variant = heavy.getVariant().clone();
        variant.setSource(VariantSource.REFIT);
        heavy.setVariant(variant, false, false);

        // These params add no ships; they only drive addCommanderAndOfficersV2 below, with the
        // player fleet's location as the position.
        FleetParamsV3 params = new FleetParamsV3(
                market,
                Global.getSector().getPlayerFleet().getLocation(),
                LGlobals.beltelinFactionId,
                null,
                "battlestation",
                9999f, 0f, 0f, 0f, 0f, 0f, 0f
        );
        params.officerNumberBonus = 100;
        params.officerLevelLimit = 7;
        params.officerLevelBonus = 7;
        FleetFactoryV3.addCommanderAndOfficersV2(defenders, params, new Random(), false, true);

        // Every member enters battle at full combat readiness.
        for (FleetMemberAPI member : defenders.getFleetData().getMembersListCopy()) {
            member.getRepairTracker().setCR(1f);
        }
        // Sorting and then forcing a sync leaves the fleet data consistent before the encounter
        // dialog reads it.
        defenders.getFleetData().sort();
        defenders.getFleetData().setSyncNeeded();
        defenders.getFleetData().syncIfNeeded();

        return defenders;
    }

    /**
     * Removes every non-player Beltelin fleet from a location, sparing fleets with a null faction
     * and those flagged $missionImportant.
     */
    private void clearLocation(LocationAPI location) {
        // Iterates over a copy because removeEntity changes the location's fleet list during the
        // loop.
        for (CampaignFleetAPI fleet : new ArrayList<>(location.getFleets())) {
            if (fleet.getFaction() == null) continue;
            if (!fleet.getFaction().getId().equals(LGlobals.beltelinFactionId)) continue;
            if (fleet.isPlayerFleet()) continue;
            if (fleet.getMemoryWithoutUpdate().getBoolean("$missionImportant")) continue;

            // The despawn is reported before removal, so despawn listeners are told while the
            // fleet is still in the location.
            Global.getSector().reportFleetDespawned(
                    fleet, CampaignEventListener.FleetDespawnReason.OTHER, null);
            location.removeEntity(fleet);
        }
    }

    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        // Without a dialog no fight is set up and the command reports false.
        if (dialog == null) return false;

        // The original target is kept in entity: its market seeds the boss fleet, and notifyLeave
        // restores it and, on a win, strips its FleetAdvanceScript.
        SectorEntityToken entity = dialog.getInteractionTarget();
        CampaignFleetAPI defenders = makeDefenders(entity.getMarket());
        dialog.setInteractionTarget(defenders);

        FleetInteractionDialogPluginImpl.FIDConfig fidConfig = new FleetInteractionDialogPluginImpl.FIDConfig();
        // Leave stays available, and the comm link, attitude, transponder and warning prompts are
        // hidden, so the player goes straight to the engage choice.
        fidConfig.leaveAlwaysAvailable = true;
        fidConfig.showCommLinkOption = false;
        fidConfig.showEngageText = false;
        fidConfig.showFleetAttitude = false;
        fidConfig.showTransponderStatus = false;
        fidConfig.showWarningDialogWhenNotHostile = false;
        // Forces attack-versus-attack; ally reputation is affected, enemy reputation is not.
        fidConfig.alwaysAttackVsAttack = true;
        fidConfig.impactsAllyReputation = true;
        fidConfig.impactsEnemyReputation = false;
        // No allies, enemies or stations are pulled in, so the battle is the player against the
        // boss fleet alone; credits are not looted.
        fidConfig.pullInAllies = false;
        fidConfig.pullInEnemies = false;
        fidConfig.pullInStations = false;
        fidConfig.lootCredits = false;
        fidConfig.firstTimeEngageOptionText = BeltelinStrings.dialog("boss_engage_option");
        fidConfig.afterFirstTimeEngageOptionText = BeltelinStrings.dialog("boss_reengage_option");
        fidConfig.noSalvageLeaveOptionText = "Continue";
        // Keeps the dialog open on leave so notifyLeave can restore the original plugin and
        // continue with rules.
        fidConfig.dismissOnLeave = false;
        fidConfig.printXPToDialog = true;
        // A fresh seed from Math.random gives each battle its own salvage roll sequence.
        fidConfig.salvageRandom = Misc.getRandom((long) (Math.random() * 1E18), 75);

        // Autofit.cleanup runs before the base class handles the battle result.
        FleetInteractionDialogPluginImpl plugin = new FleetInteractionDialogPluginImpl(fidConfig) {
            @Override
            public void backFromEngagement(EngagementResultAPI result) {
                Autofit.cleanup();
                super.backFromEngagement(result);
            }
        };
        // Capture the interaction plugin that existed before battle so it can be restored on leave.
        InteractionDialogPlugin originalPlugin = dialog.getPlugin();

        fidConfig.delegate = new FleetInteractionDialogPluginImpl.BaseFIDDelegate() {
            @Override
            public void notifyLeave(InteractionDialogAPI leaveDialog) {
                Autofit.cleanup();

                // Tears down the temporary boss fleet: its memory and assignments are cleared and
                // it is deflated before being despawned.
                defenders.getMemoryWithoutUpdate().clear();
                defenders.clearAssignments();
                defenders.deflate();
                defenders.despawn(CampaignEventListener.FleetDespawnReason.OTHER, null);

                // Restore the original plugin and interaction target.
                leaveDialog.setPlugin(originalPlugin);
                // With the plugin and target restored, the FireBest calls below run the original
                // dialog's rules against the original entity.
                leaveDialog.setInteractionTarget(entity);

                // Every leave path, including a context that is not a FleetEncounterContext, ends
                // by firing BeltelinLeaveOption.
                if (plugin.getContext() instanceof FleetEncounterContext) {
                    FleetEncounterContext encounter = (FleetEncounterContext) plugin.getContext();
                    // Only an outright win counts; every other encounter result gets the loss
                    // line.
                    if (encounter.didPlayerWinEncounterOutright()) {
                        leaveDialog.getTextPanel().addPara(BeltelinStrings.dialog("boss_win_1"));
                        leaveDialog.getTextPanel().highlightInLastPara(
                                LGlobals.liminalityColor, "The Avatar of the Entity", "the Entity's");
                        leaveDialog.getTextPanel().addPara(BeltelinStrings.dialog("boss_win_2"));
                        leaveDialog.getTextPanel().highlightInLastPara(
                                LGlobals.liminalityColor, "the Entity's", "Servants of the Entity");
                        leaveDialog.getTextPanel().addPara(BeltelinStrings.dialog("boss_win_3"));
                        leaveDialog.getTextPanel().highlightInLastPara(
                                LGlobals.liminalityColor, "\u4e34\u754c\u4f53");
                        leaveDialog.getTextPanel().addPara(BeltelinStrings.dialog("boss_win_4"));
                        leaveDialog.getTextPanel().highlightInLastPara(
                                LGlobals.liminalityColor, "\u4e34\u754c\u4f53", "the Entity");
                        leaveDialog.getTextPanel().addPara(BeltelinStrings.dialog("boss_win_5"));

                        entity.removeScriptsOfClass(FleetAdvanceScript.class);

                        // The 300 awarded here must match the literal "300" highlighted below,
                        // which does not read this number.
                        InstructionsManager.getInstance().addResearchPoints(300);

                        TextPanelAPI textPanel = leaveDialog.getTextPanel();
                        textPanel.setFontSmallInsignia();
                        textPanel.addParagraph(BeltelinStrings.dialog("boss_win_rp_gained"), Misc.getPositiveHighlightColor());
                        textPanel.highlightInLastPara(LGlobals.liminalityColor, "300");
                        textPanel.addParagraph(BeltelinStrings.dialog("boss_win_reward"), Misc.getPositiveHighlightColor());
                        // The three highlight strings take the three colours set next, in the same
                        // order.
                        textPanel.highlightInLastPara("Beltelin Templates", "30% more OP", "指令");
                        textPanel.setHighlightColorsInLastPara(
                                new Color[]{LGlobals.liminalityColor, Misc.getHighlightColor(), LGlobals.instructionColor});
                        textPanel.setFontInsignia();

                        // Mark the crisis complete, remove the time listener and
                        // clear out the remaining Beltelin markets and fleets.
                        {
                            BeltelinCrisisIntel crisis = BeltelinCrisisIntel.getIntel();
                            // Null checks let the win complete even when the crisis intel or the
                            // time listener is absent.
                            if (crisis != null) crisis.setCrisisEnded(true);

                            BeltelinCrisisTimeListener timeListener = BeltelinCrisisTimeListener.getInstance();
                            // Clears the invasion fleet through the live instance before the
                            // listener class is removed from the listener manager.
                            if (timeListener != null) timeListener.clearInvasionFleet(true);
                            Global.getSector().getListenerManager()
                                    .removeListenerOfClass(BeltelinCrisisTimeListener.class);

                            // Iterating getMarketsCopy lets destroyBeltelinMarket change the
                            // economy without disturbing this loop.
                            for (MarketAPI m : Global.getSector().getEconomy().getMarketsCopy()) {
                                if (m.getFactionId().equals(LGlobals.beltelinFactionId)) {
                                    LUtils.destroyBeltelinMarket(m);
                                }
                            }
                            // Hyperspace is cleared explicitly, then every location the sector
                            // reports.
                            clearLocation(Global.getSector().getHyperspace());
                            for (LocationAPI loc : Global.getSector().getAllLocations()) {
                                clearLocation(loc);
                            }
                        }

                        // Fired with no rule id, against the restored dialog and this command's
                        // memory map.
                        FireBest.fire(null, leaveDialog, memoryMap, "BeltelinLeaveOption");
                    } else {
                        leaveDialog.getTextPanel().addPara(BeltelinStrings.dialog("boss_loss"), LGlobals.liminalityColor);
                        FireBest.fire(null, leaveDialog, memoryMap, "BeltelinLeaveOption");
                    }
                } else {
                    // A context that is not a FleetEncounterContext skips both the win and the
                    // loss text.
                    FireBest.fire(null, leaveDialog, memoryMap, "BeltelinLeaveOption");
                }
            }

            @Override
            public void battleContextCreated(InteractionDialogAPI dialog, BattleCreationContext battleCreationContext) {
                // The boss fleet cannot retreat and deploys all its ships.
                battleCreationContext.aiRetreatAllowed = false;
                battleCreationContext.enemyDeployAll = true;
            }

            @Override
            public void postPlayerSalvageGeneration(InteractionDialogAPI dialog, FleetEncounterContext context, CargoAPI salvage) {
            }
        };

        // The plugin is installed before init, so the dialog runs the encounter against the
        // defenders target set earlier.
        dialog.setPlugin(plugin);
        plugin.init(dialog);
        return true;
    }
}
