// Stand-in for the game's API type com.fs.starfarer.api.campaign.listeners.ListenerManagerAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.campaign.listeners;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public interface ListenerManagerAPI {
    void addListener(Object listener);
    void addListener(Object listener, boolean isTransient);
    boolean hasListenerOfClass(Class<?> c);
    void removeListenerOfClass(Class<?> c);
    <T> List<T> getListeners(Class<T> c);
}
