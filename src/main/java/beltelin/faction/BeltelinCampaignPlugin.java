/*
 * Sends any battle against a fleet holding a Beltelin ship or boss to AutofitPlugin at the highest
 * pick priority. Autofit.isBeltelinShipOrBoss decides this for each member's variant. Every other
 * battle keeps the base plugin's choice.
 */
package beltelin.faction;

import com.fs.starfarer.api.PluginPick;
import com.fs.starfarer.api.campaign.BaseCampaignPlugin;
import com.fs.starfarer.api.campaign.BattleCreationPlugin;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CampaignPlugin;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

public class BeltelinCampaignPlugin extends BaseCampaignPlugin {
    @Override
    public String getId() {
        return "beltelin.faction.BeltelinCampaignPlugin";
    }

    @Override
    public boolean isTransient() {
        // Returning true marks the plugin as transient.
        return true;
    }

    @Override
    public PluginPick<BattleCreationPlugin> pickBattleCreationPlugin(SectorEntityToken opponent) {
        boolean hasBeltelinShip = false;
        // The opponent is treated as a campaign fleet and scanned over a copy of its member list.
        // The scan stops at the first match, and an empty fleet leaves the flag false.
        for(FleetMemberAPI member: ((CampaignFleetAPI) opponent).getFleetData().getMembersListCopy()){
            if(Autofit.isBeltelinShipOrBoss(member.getVariant())) {
                hasBeltelinShip = true;
                break;
            }
        }
        if(hasBeltelinShip) {
            return new PluginPick<BattleCreationPlugin>(new AutofitPlugin(), CampaignPlugin.PickPriority.HIGHEST);
        }
        return super.pickBattleCreationPlugin(opponent);
    }
}
