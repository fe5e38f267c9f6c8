// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;

import java.util.*;

public interface CombatListenerManagerAPI {
    List<Object> getListeners(Class<?> c);
    void addListener(Object listener);
}
