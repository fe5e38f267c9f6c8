// Stand-in for the game's API type com.fs.starfarer.api.campaign.CampaignEventListener: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.campaign;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public interface CampaignEventListener {
    enum FleetDespawnReason { DESTROYED_BY_BATTLE, REACHED_DESTINATION, PLAYER_FAR_AWAY, OTHER }
    void reportBattleOccurred(CampaignFleetAPI primaryWinner, BattleAPI battle);
    void reportBattleFinished(CampaignFleetAPI primaryWinner, BattleAPI battle);
}
