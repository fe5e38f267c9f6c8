// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;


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
