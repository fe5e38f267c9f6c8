// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign.intel.events;


public class BaseEventFactor implements BaseEventIntel.EventFactor {
    public int getProgress(BaseEventIntel intel) { return 0; }
    public boolean shouldShow(BaseEventIntel intel) { return true; }
    public String getDesc(BaseEventIntel intel) { return ""; }
}
