// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;


public interface DynamicStatsAPI {
    MutableStat getStat(String id);
    StatBonus getMod(String id);
    float getValue(String id);
}
