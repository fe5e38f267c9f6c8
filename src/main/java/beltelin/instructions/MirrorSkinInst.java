/*
 * Reflects part of every shield hit back onto the ship that fired it. After the ship is created,
 * one listener is attached to it. For each shield hit, the listener finds the firing ship through
 * the projectile or beam and takes 1% of the hit's damage off that ship's hull. The incoming
 * damage itself is never changed, because the listener always returns null.
 */
package beltelin.instructions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.listeners.DamageTakenModifier;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import org.lwjgl.util.vector.Vector2f;

/**
 * Special. Shield hits reflect a fraction of the damage onto the hull of the
 * ship that fired the projectile or beam. If the reflected amount would leave
 * the attacker at 1 hull or less, it is dealt as energy damage instead.
 */
class MirrorSkinInst extends GachaOnlyInstruction {
    /**
     * Share of each shield hit's damage that is reflected; a 1000-damage hit reflects 10.
     */
    private static final float REFLECT_FRACTION = 0.01f;

    /**
     * Holds the protected ship so it can skip hits the ship inflicts on itself and name itself as
     * the damage source.
     */
    private static class MirrorSkinListener implements DamageTakenModifier {
        private final ShipAPI ship;

        MirrorSkinListener(ShipAPI ship) {
            this.ship = ship;
        }

        @Override
        public String modifyDamageTaken(Object param, CombatEntityAPI target,
                DamageAPI damage, Vector2f point, boolean shieldHit) {
            if (!shieldHit) {
                return null;
            }
            // Any other damage source, such as a collision, leaves the attacker null and reflects
            // nothing.
            ShipAPI attacker = null;
            if (param instanceof DamagingProjectileAPI) {
                attacker = ((DamagingProjectileAPI) param).getSource();
            } else if (param instanceof BeamAPI) {
                attacker = ((BeamAPI) param).getSource();
            }
            // Self-hits are ignored, since reflecting them would only hurt the protected ship
            // again.
            if (attacker == null || !attacker.isAlive() || attacker == ship) {
                return null;
            }
            float reflect = damage.getDamage() * REFLECT_FRACTION;
            if (reflect <= 0f) {
                return null;
            }
            // If the reflection would leave the attacker at 1 hull or less, it goes through the
            // engine's damage path as energy damage, so a kill registers normally; for example 8
            // hull minus 10 reflected is -2, which takes this branch.
            if (attacker.getHitpoints() - reflect <= 1f) {
                Global.getCombatEngine().applyDamage(attacker, attacker.getLocation(), reflect, DamageType.ENERGY, 0f, true, false, ship);
            } else {
                // Otherwise hull is lowered directly, skipping armor and shields: 500 hull minus
                // 10 becomes 490.
                attacker.setHitpoints(attacker.getHitpoints() - reflect);
            }
            return null;
        }
    }

    public MirrorSkinInst() {
        super("mirror_skin", 10, 400, 10, Group.SPECIAL);
    }

    @Override
    public boolean hasApplyEffectsAfterShipCreation() {
        return true;
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id,
            float scale) {
        // The class check stops a second listener from being added if this hook runs again for the
        // same ship.
        if (!ship.hasListenerOfClass(MirrorSkinListener.class)) {
            ship.addListener(new MirrorSkinListener(ship));
        }
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad,
            float scale) {
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                new String[] { tP(REFLECT_FRACTION) });
    }
}
