// Stand-in for the game's API type com.fs.starfarer.api.combat.FluxTrackerAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.combat;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public interface FluxTrackerAPI {
    boolean isOverloadedOrVenting();
    boolean isOverloaded();
    float getFluxLevel();
    float getMaxFlux();
    float getHardFlux();
    void setHardFlux(float flux);
    float getCurrFlux();
    void setCurrFlux(float flux);
    boolean increaseFlux(float amount, boolean hard);
}
