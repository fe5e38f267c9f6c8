// Stand-in for the game's API type com.fs.starfarer.api.campaign.comm.IntelManagerAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.campaign.comm;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public interface IntelManagerAPI {
    boolean hasIntelOfClass(Class<?> c);
    void addIntel(IntelInfoPlugin plugin, boolean forceNoMessage);
    List<IntelInfoPlugin> getIntel(Class<?> c);
}
