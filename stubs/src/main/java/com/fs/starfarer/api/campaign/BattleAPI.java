// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;

import java.util.*;

public interface BattleAPI {
    boolean isPlayerInvolved();
    List<CampaignFleetAPI> getNonPlayerSideSnapshot();
}
