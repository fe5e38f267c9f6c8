// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api;


public abstract class BaseModPlugin {
    public void onNewGame() {}
    public void onGameLoad(boolean newGame) {}
}
