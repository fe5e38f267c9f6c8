/*
 * Cancels one very large hit, then goes on cooldown. After the ship is created, it gets one
 * listener that both counts down a cooldown and inspects each incoming hit. A hit above the
 * threshold while the cooldown is zero has its damage multiplied to zero, shows smoke, plays a
 * sound and restarts the cooldown.
 */
package beltelin.instructions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.listeners.AdvanceableListener;
import com.fs.starfarer.api.combat.listeners.DamageTakenModifier;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import beltelin.LGlobals;

import org.lwjgl.util.vector.Vector2f;

/**
 * Special. A single hit dealing more than 500 damage is fully negated, then
 * the effect goes on a 20 second cooldown.
 */
class NullFrameInst extends GachaOnlyInstruction {
    private static final float DAMAGE_THRESHOLD = 500f;
    private static final float COOLDOWN = 20f;

    /**
     * One object fills both listener roles, so advance and the damage check share the same
     * cooldown field.
     */
    private static class NullFrameListener implements DamageTakenModifier, AdvanceableListener {
        private final ShipAPI ship;
        private float cooldown = 0f;

        NullFrameListener(ShipAPI ship) {
            this.ship = ship;
        }

        @Override
        public void advance(float amount) {
            // Counts down only while it is positive; it may end slightly below zero, which still
            // counts as ready.
            if (cooldown > 0f) {
                cooldown -= amount;
            }
        }

        @Override
        public String modifyDamageTaken(Object param, CombatEntityAPI target,
                DamageAPI damage, Vector2f point, boolean shieldHit) {
            // The comparison is strict, so a hit of exactly 500 passes through; a 600-damage hit
            // while ready is cancelled.
            if (cooldown > 0f || damage.getDamage() <= DAMAGE_THRESHOLD) {
                return null;
            }
            // Arming the cooldown here means a second 600 hit in the next 20 seconds lands in
            // full.
            cooldown = COOLDOWN;
            // A per-ship id keeps this modifier separate from other ships' modifiers on the same
            // damage.
            String id = "beltelin_null_frame_" + ship.getId();
            damage.getModifier().modifyMult(id, 0f);
            Global.getCombatEngine().addNebulaSmokeParticle(point, ship.getVelocity(), 120f, 2f, 0.7f, 0.9f, 1.6f, LGlobals.liminalityColor);
            Global.getSoundPlayer().playSound("beltelin_damage_cap", 1f, 1f, ship.getLocation(), ship.getVelocity());
            // Returns the id of the modifier it applied, unlike the null returned when nothing
            // changes.
            return id;
        }
    }

    public NullFrameInst() {
        super("null_frame", 10, 400, 10, Group.SPECIAL);
    }

    @Override
    public boolean hasApplyEffectsAfterShipCreation() {
        return true;
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id,
            float scale) {
        if (!ship.hasListenerOfClass(NullFrameListener.class)) {
            ship.addListener(new NullFrameListener(ship));
        }
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad,
            float scale) {
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                new String[] { t(DAMAGE_THRESHOLD), t(COOLDOWN) });
    }
}
