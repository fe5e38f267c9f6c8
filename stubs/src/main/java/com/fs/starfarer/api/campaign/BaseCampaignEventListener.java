// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;


public class BaseCampaignEventListener implements CampaignEventListener {
    public BaseCampaignEventListener(boolean permaRegister) {}
    public void reportBattleOccurred(CampaignFleetAPI primaryWinner, BattleAPI battle) {}
    public void reportBattleFinished(CampaignFleetAPI primaryWinner, BattleAPI battle) {}
}
