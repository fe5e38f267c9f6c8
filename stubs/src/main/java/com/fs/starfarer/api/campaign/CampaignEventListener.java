// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;


public interface CampaignEventListener {
    enum FleetDespawnReason { DESTROYED_BY_BATTLE, REACHED_DESTINATION, PLAYER_FAR_AWAY, OTHER }
    void reportBattleOccurred(CampaignFleetAPI primaryWinner, BattleAPI battle);
    void reportBattleFinished(CampaignFleetAPI primaryWinner, BattleAPI battle);
}
