// Stand-in for the game's API type com.fs.starfarer.api.campaign.listeners.CoreAutoresolveListener: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.campaign.listeners;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.impl.campaign.*;

public interface CoreAutoresolveListener {
    void modifyDataForFleet(BattleAutoresolverPluginImpl.FleetAutoresolveData data);
}
