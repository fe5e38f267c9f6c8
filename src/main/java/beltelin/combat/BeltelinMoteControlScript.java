/*
 * Adjusts the mote control system's targeting: after findSlots(ship), a null attractor gives no
 * lock target and makes the ship's own position the target location; otherwise the base script
 * decides.
 */
package beltelin.combat;

import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.impl.combat.MoteControlScript;

import org.lwjgl.util.vector.Vector2f;

public class BeltelinMoteControlScript extends MoteControlScript {
	
	@Override
	public ShipAPI getLockTarget(ShipAPI ship, Vector2f targetLoc) {
		findSlots(ship);
		if (attractor == null) return null;
						
		return targetLoc == null ? null : super.getLockTarget(ship, targetLoc);
	}
	
	
	@Override
	public Vector2f getTargetLoc(ShipAPI ship) {
		findSlots(ship);
		if (attractor == null) {
			return new Vector2f(ship.getLocation());
		}
		else return super.getTargetLoc(ship);
	}
	
	
	/**
	 * Picks the first available aim point: the system's own target, then the mouse, then the
	 * selected ship, then the ship itself; only the last three are returned as new vectors.
	 */
	public Vector2f getTargetedLocation(ShipAPI ship) {
		Vector2f vec = ship.getSystem().getTargetLoc();
		if (vec != null) return vec;
		if (ship.getMouseTarget() != null) return new Vector2f(ship.getMouseTarget());
		ShipAPI target = ship.getShipTarget();
		if (target != null) return new Vector2f(target.getLocation());
		return new Vector2f(ship.getLocation());
	}
}
