// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.fleet.*;

/**
 * Keeps only the other fleet; the game's class also stores the player fleet and both goals.
 */
public class BattleCreationContext {
    public boolean aiRetreatAllowed = true;
    public boolean enemyDeployAll = false;
    public boolean fightToTheLast = false;
    private final CampaignFleetAPI otherFleet;
    private int playerCommandPoints;
    public BattleCreationContext(CampaignFleetAPI playerFleet, FleetGoal playerGoal, CampaignFleetAPI otherFleet, FleetGoal otherGoal) {
        this.otherFleet = otherFleet;
    }
    public CampaignFleetAPI getOtherFleet() { return otherFleet; }
    public void setPlayerCommandPoints(int points) { playerCommandPoints = points; }
    public int getPlayerCommandPoints() { return playerCommandPoints; }
}
