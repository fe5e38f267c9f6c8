// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.*;

public class PluginPick<T> {
    public T plugin;
    public CampaignPlugin.PickPriority priority;
    public PluginPick(T plugin, CampaignPlugin.PickPriority priority) { this.plugin = plugin; this.priority = priority; }
}
