// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.combat;

import org.lwjgl.util.vector.Vector2f;
import com.fs.starfarer.api.*;
import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.util.*;

public class MoteControlScript {
    /** The ship's mote attractor weapon, found by findSlots; null without one. */
    protected WeaponAPI attractor;
    /** Stand-in: a ship's attractor is its first weapon of type SYSTEM. */
    protected void findSlots(ShipAPI ship) {
        attractor = null;
        for (WeaponAPI w : ship.getAllWeapons()) if (w.getType() == WeaponAPI.WeaponType.SYSTEM) { attractor = w; return; }
    }
    /** The enemy ship nearest to the location, or null. */
    public ShipAPI getLockTarget(ShipAPI ship, Vector2f targetLoc) {
        ShipAPI best = null;
        float bestDist = Float.MAX_VALUE;
        for (ShipAPI other : Global.getCombatEngine().getShips()) {
            if (other.getOwner() == ship.getOwner() || other.isHulk()) continue;
            float d = Misc.getDistance(other.getLocation(), targetLoc);
            if (d < bestDist) { bestDist = d; best = other; }
        }
        return best;
    }
    public Vector2f getTargetLoc(ShipAPI ship) {
        return ship.getMouseTarget() == null ? new Vector2f(ship.getLocation()) : new Vector2f(ship.getMouseTarget());
    }
}
