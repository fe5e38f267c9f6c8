// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign.impl.items;


public class BaseSpecialItemPlugin {
    protected String itemId;
    /** Stand-in only: the item's id, as the game hands it to the plugin. */
    public void init(String itemId) { this.itemId = itemId; }
    public String getId() { return itemId; }
    public boolean hasRightClickAction() { return false; }
    public boolean shouldRemoveOnRightClickAction() { return false; }
    public void performRightClickAction() {}
}
