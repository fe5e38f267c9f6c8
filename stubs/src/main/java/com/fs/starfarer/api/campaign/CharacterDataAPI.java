// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.campaign.rules.*;

public interface CharacterDataAPI {
    boolean knowsHullMod(String id);
    void addHullMod(String id);
    MemoryAPI getMemoryWithoutUpdate();
}
