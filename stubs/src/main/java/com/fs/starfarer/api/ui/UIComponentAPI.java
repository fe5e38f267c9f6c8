// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.ui;


public interface UIComponentAPI {
    PositionAPI getPosition();
    void setOpacity(float opacity);
}
