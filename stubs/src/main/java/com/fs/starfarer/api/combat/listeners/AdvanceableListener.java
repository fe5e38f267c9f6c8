// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat.listeners;


public interface AdvanceableListener {
    void advance(float amount);
}
