// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.intel.events.BaseEventFactor: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.impl.campaign.intel.events;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public class BaseEventFactor implements BaseEventIntel.EventFactor {
    public int getProgress(BaseEventIntel intel) { return 0; }
    public boolean shouldShow(BaseEventIntel intel) { return true; }
    public String getDesc(BaseEventIntel intel) { return ""; }
}
