// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api;


public interface EveryFrameScript {
    boolean isDone();
    boolean runWhilePaused();
    void advance(float amount);
}
