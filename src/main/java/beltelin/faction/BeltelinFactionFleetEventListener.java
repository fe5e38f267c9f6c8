/*
 * Feeds the Beltelin crisis and tidies Autofit state from campaign events. After a battle
 * involving the player, it totals the hull-size numbers of Beltelin-faction ships lost on the
 * non-player side and passes the total and the count to the crisis intel. When a battle finishes
 * or ships are recovered, it calls Autofit.cleanup. Recovered ships have their connection hullmods
 * stripped and replaced by a single weak one. In autoresolve, Beltelin fleets have their fighting
 * strength raised.
 */
package beltelin.faction;

import com.fs.starfarer.api.campaign.BaseCampaignEventListener;
import com.fs.starfarer.api.campaign.BattleAPI;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.listeners.CoreAutoresolveListener;
import com.fs.starfarer.api.campaign.listeners.ShipRecoveryListener;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.BattleAutoresolverPluginImpl;
import com.fs.starfarer.api.util.Misc;

import java.util.ArrayList;
import java.util.List;

import beltelin.LGlobals;
import beltelin.intel.BeltelinCrisisIntel;

public class BeltelinFactionFleetEventListener extends BaseCampaignEventListener implements ShipRecoveryListener, CoreAutoresolveListener {
    public BeltelinFactionFleetEventListener() {
        super(false);
    }

    @Override
    public void reportBattleOccurred(CampaignFleetAPI primaryWinner, BattleAPI battle) {
        if(!battle.isPlayerInvolved()) return;
        float fpDestroyed = 0f;
        int numDestroyed = 0;
        // Only snapshot fleets whose faction id equals LGlobals.beltelinFactionId count, so losses
        // of allied fleets from other factions are ignored.
        for(CampaignFleetAPI fleet: battle.getNonPlayerSideSnapshot()) {
            String factionId = fleet.getFaction().getId();
            if (!LGlobals.beltelinFactionId.equals(factionId)) continue;

            for(FleetMemberAPI member: Misc.getSnapshotMembersLost(fleet)) {
                // fpDestroyed is weighted by hull size through Misc.getSizeNum, while numDestroyed
                // counts ships one each.
                fpDestroyed += Misc.getSizeNum(member.getHullSpec().getHullSize());
                numDestroyed++;
            }
        }
        BeltelinCrisisIntel intel = BeltelinCrisisIntel.getIntel();
       // Progress is only reported when at least one Beltelin ship was lost.
       if(intel != null && fpDestroyed > 0) intel.updateDestroyedProgress(fpDestroyed, numDestroyed);
    }

    @Override
    public void reportBattleFinished(CampaignFleetAPI primaryWinner, BattleAPI battle) {
        Autofit.cleanup();
    }

    @Override
    public void reportShipsRecovered(List<FleetMemberAPI> salvaged, InteractionDialogAPI dialog) {
        // Cleanup runs before the recovered variants are edited, and it also runs when a battle
        // finishes.
        Autofit.cleanup();
        for(FleetMemberAPI member: salvaged) {
            ShipVariantAPI variant = member.getVariant();
            boolean isBeltelin = false;
            List<String> hullMods = new ArrayList<>();
            for(String hullMod: variant.getHullMods()) {
                // The match is on a substring, so every hullmod id containing beltelin_connection
                // is caught, whatever its level suffix.
                if(!hullMod.contains("beltelin_connection")) continue;
                // Matches are gathered first and removed after the scan rather than removed inside
                // the loop over getHullMods.
                hullMods.add(hullMod);
                isBeltelin = true;
            }
            // Recovered ships keep only the weakest connection hullmod
            for(String hullMod: hullMods) {
                variant.removePermaMod(hullMod);
            }
            // A ship with several connection mods ends with exactly one, beltelin_connection_25. A
            // ship with none gains nothing.
            if(isBeltelin) {
                variant.addPermaMod("beltelin_connection_25");
            }
        }
    }

    @Override
    public void modifyDataForFleet(BattleAutoresolverPluginImpl.FleetAutoresolveData data) {
        if(data.fleet.getFaction().getId().equals(LGlobals.beltelinFactionId)){
            // Beltelin fleets fight at four times strength in autoresolve.
            data.fightingStrength *= 4;
        }
    }
}
