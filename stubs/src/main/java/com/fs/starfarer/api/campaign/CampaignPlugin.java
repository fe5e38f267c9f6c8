// Stand-in for the game's API type com.fs.starfarer.api.campaign.CampaignPlugin: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.campaign;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.*;

public interface CampaignPlugin {
    enum PickPriority { LOWEST, LOW, MOD_GENERAL, MOD_SPECIFIC, MOD_SET, HIGHEST }
    String getId();
    boolean isTransient();
    PluginPick<BattleCreationPlugin> pickBattleCreationPlugin(SectorEntityToken opponent);
}
