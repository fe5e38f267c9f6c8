// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.*;

public interface CampaignPlugin {
    enum PickPriority { LOWEST, LOW, MOD_GENERAL, MOD_SPECIFIC, MOD_SET, HIGHEST }
    String getId();
    boolean isTransient();
    PluginPick<BattleCreationPlugin> pickBattleCreationPlugin(SectorEntityToken opponent);
}
