// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign.listeners;


public interface EconomyTickListener {
    void reportEconomyTick(int iterIndex);
    void reportEconomyMonthEnd();
}
