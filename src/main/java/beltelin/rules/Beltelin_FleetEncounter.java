/*
 * Rule command run when the player meets another fleet. It reports ships that already carry a
 * hullmod whose id contains "beltelin". If there are none, it gives each non-fighter ship a random
 * chance of a permanent hullmod plus random wings in its empty bays, and describes each change in
 * the dialog. It returns false only when the dialog or its target is missing; non-fleet targets
 * and skipped fleets return true unchanged.
 */
package beltelin.rules;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.rulecmd.BaseCommandPlugin;
import com.fs.starfarer.api.util.Misc;

import java.util.List;
import java.util.Map;

import beltelin.LGlobals;
import beltelin.BeltelinStrings;
import beltelin.faction.Autofit;
import beltelin.faction.LUtils;

public class Beltelin_FleetEncounter extends BaseCommandPlugin {

    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        if (dialog == null) return false;

        if (dialog.getInteractionTarget() == null) return false;

        if (dialog.getInteractionTarget() instanceof CampaignFleetAPI) {
            CampaignFleetAPI fleet = (CampaignFleetAPI) dialog.getInteractionTarget();

            // The player's own fleet, factionless fleets, beltelin fleets and player-faction fleets
            // are never influenced.
            if (fleet.isPlayerFleet()) return true;

            if (fleet.getFaction() == null) return true;

            if (fleet.getFaction().getId().equals(LGlobals.beltelinFactionId)) return true;

            if (fleet.getFaction().isPlayerFaction()) return true;


            TextPanelAPI text = dialog.getTextPanel();
            // Check if any individual ship has a hullmod from this mod and tell the player.
            boolean anyAlreadyInfluenced = false;
            // Each matching hullmod prints its own line, so a ship with two such hullmods is
            // reported twice. Finding any match at all ends the method before the chance rolls
            // below.
            for (FleetMemberAPI m : fleet.getFleetData().getMembersListCopy()) {
                for (String hullmodId : m.getVariant().getHullMods()) {
                    if (hullmodId.contains("beltelin")) {
                        text.addParagraph(m.getShipName() + " is influenced by the Liminality");
                        text.highlightInLastPara(LGlobals.liminalityColor, "influenced by the Liminality");
                        anyAlreadyInfluenced = true;
                    }
                }
            }

            if (anyAlreadyInfluenced) return true;

            // Try to influence each ship tho - with our special hullmod
            float chance = LUtils.getAllShipHullmodChance();
            String hullmodId = LUtils.getAllShipHullmod();

            for (FleetMemberAPI member : fleet.getFleetData().getMembersListCopy()) {

                if (member.isFighterWing()) continue;

                // Math.random() is in [0, 1), so a chance of 0 skips every ship and a chance of 1
                // or more picks every ship. A chance of 0.25 picks about a quarter of them.
                if (Math.random() >= chance) continue;

                ShipVariantAPI variant = member.getVariant();
                variant.addPermaMod(hullmodId);
                // Fill empty fighter bays
                int numBays = Global.getSettings().computeNumFighterBays(variant);
                // Bays are filled from index wings.size() up to the computed bay count. A variant
                // with 2 of 4 bays filled gets random wings in slots 2 and 3.
                for (int i = variant.getWings().size(); i < numBays; i++) {
                    String wingId = Autofit.getRandomWing().getId();
                    variant.setWingId(i, wingId);
                }

                text.addParagraph(member.getShipName() + BeltelinStrings.dialog("fleet_influenced_suffix"));
                text.highlightInLastPara(LGlobals.liminalityColor, "influenced by the Liminality");
            }
        }
        return true;
    }
}
