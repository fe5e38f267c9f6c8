// Stand-in for the game's campaign battle: who took part, as the game reports it when the battle is over.
package standin;

import com.fs.starfarer.api.campaign.BattleAPI;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;

import java.util.List;

public class Battle implements BattleAPI {
    public final boolean playerInvolved;
    public final List<CampaignFleetAPI> otherSide;
    public Battle(boolean playerInvolved, List<CampaignFleetAPI> otherSide) { this.playerInvolved = playerInvolved; this.otherSide = otherSide; }
    public boolean isPlayerInvolved() { return playerInvolved; }
    public List<CampaignFleetAPI> getNonPlayerSideSnapshot() { return otherSide; }
}
