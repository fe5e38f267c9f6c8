// Stand-in for the game's API type com.fs.starfarer.api.campaign.impl.items.BaseSpecialItemPlugin: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.campaign.impl.items;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public class BaseSpecialItemPlugin {
    protected String itemId;
    /** Stand-in only: the item's id, as the game hands it to the plugin. */
    public void init(String itemId) { this.itemId = itemId; }
    public String getId() { return itemId; }
    public boolean hasRightClickAction() { return false; }
    public boolean shouldRemoveOnRightClickAction() { return false; }
    public void performRightClickAction() {}
}
