// Stand-in for the game's API type com.fs.starfarer.api.PluginPick: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.campaign.*;

public class PluginPick<T> {
    public T plugin;
    public CampaignPlugin.PickPriority priority;
    public PluginPick(T plugin, CampaignPlugin.PickPriority priority) { this.plugin = plugin; this.priority = priority; }
}
