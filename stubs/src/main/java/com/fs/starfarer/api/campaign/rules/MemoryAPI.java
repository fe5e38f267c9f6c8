// Stand-in for the game's API type com.fs.starfarer.api.campaign.rules.MemoryAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.campaign.rules;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public interface MemoryAPI {
    void set(String key, Object value);
    void set(String key, Object value, float expire);
    Object get(String key);
    boolean getBoolean(String key);
    boolean contains(String key);
    void unset(String key);
    void clear();
}
