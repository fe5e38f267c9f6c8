// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign.comm;

import java.util.*;

public interface IntelManagerAPI {
    boolean hasIntelOfClass(Class<?> c);
    void addIntel(IntelInfoPlugin plugin, boolean forceNoMessage);
    List<IntelInfoPlugin> getIntel(Class<?> c);
}
