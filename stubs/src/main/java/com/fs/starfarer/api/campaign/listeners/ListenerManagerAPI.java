// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign.listeners;

import java.util.*;

public interface ListenerManagerAPI {
    void addListener(Object listener);
    void addListener(Object listener, boolean isTransient);
    boolean hasListenerOfClass(Class<?> c);
    void removeListenerOfClass(Class<?> c);
    <T> List<T> getListeners(Class<T> c);
}
