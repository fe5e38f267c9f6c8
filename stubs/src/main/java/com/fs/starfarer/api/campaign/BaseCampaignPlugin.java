// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.*;

public class BaseCampaignPlugin implements CampaignPlugin {
    public String getId() { return null; }
    public boolean isTransient() { return false; }
    public PluginPick<BattleCreationPlugin> pickBattleCreationPlugin(SectorEntityToken opponent) { return null; }
}
