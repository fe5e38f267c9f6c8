// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface CombatEntityAPI {
    Vector2f getLocation();
    Vector2f getVelocity();
    float getFacing();
    int getOwner();
    float getHitpoints();
    float getMaxHitpoints();
    void setHitpoints(float hitpoints);
}
