// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.BattleAutoresolverPluginImpl: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.impl.campaign;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.campaign.*;

public class BattleAutoresolverPluginImpl {
    public static class FleetAutoresolveData {
        public CampaignFleetAPI fleet;
        public float fightingStrength;
    }
}
