// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat.listeners;

import org.lwjgl.util.vector.Vector2f;
import com.fs.starfarer.api.combat.*;

public interface HullDamageAboutToBeTakenListener {
    boolean notifyAboutToTakeHullDamage(Object param, ShipAPI ship, Vector2f point, float damageAmount);
}
