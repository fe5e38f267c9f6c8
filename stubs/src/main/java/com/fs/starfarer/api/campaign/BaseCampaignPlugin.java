// Stand-in for the game's API type com.fs.starfarer.api.campaign.BaseCampaignPlugin: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.campaign;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.*;

public class BaseCampaignPlugin implements CampaignPlugin {
    public String getId() { return null; }
    public boolean isTransient() { return false; }
    public PluginPick<BattleCreationPlugin> pickBattleCreationPlugin(SectorEntityToken opponent) { return null; }
}
