/*
 * Caps the hull damage a ship can take in any one-second window at a fraction of its max hull,
 * with the fraction shrinking as magnitude and hull size grow. After ship creation one listener is
 * attached that keeps its own clock through advance, plus a queue of recent hits and their running
 * total. Each incoming hull hit first drops entries a second old or older; if the hit would push
 * the total past the cap, the listener deducts only the remainder itself, plays a sound and starts
 * a fade. advance later restores the ship's alpha once the fade time has passed.
 */
package beltelin.instructions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.listeners.AdvanceableListener;
import com.fs.starfarer.api.combat.listeners.HullDamageAboutToBeTakenListener;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.Pair;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import beltelin.LGlobals;

import org.lwjgl.util.vector.Vector2f;

/**
 * Limit the amount of damage a ship can take in one second.
 */
class DamageCapInst extends Instruction {

    /**
     * Per-size weight on magnitude; larger hulls get a tighter cap. Only these four sizes have
     * entries.
     */
    private static Map<ShipAPI.HullSize, Float> MAG_BY_SIZE = new HashMap<ShipAPI.HullSize, Float>() {{
        put(ShipAPI.HullSize.FRIGATE, 0.4f);
        put(ShipAPI.HullSize.DESTROYER, 0.6f);
        put(ShipAPI.HullSize.CRUISER, 0.8f);
        put(ShipAPI.HullSize.CAPITAL_SHIP, 1.1f);
    }};

    public DamageCapInst() {
        super("damage_cap", 8, 600, 3, Group.STANDARD);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id, float magnitude) {
    }

    public float getDamageCap(ShipAPI.HullSize hullSize, float magnitude) {
        // Cap as a fraction of max hull, 1 / (1 + weight * magnitude). A cruiser at magnitude 1.5
        // gives 1 / (1 + 0.8 * 1.5) = 1 / 2.2, about 45% per second; magnitude 0 gives 1, the
        // whole hull.
        return 1 / (1 + MAG_BY_SIZE.get(hullSize) * magnitude);
    }

    @Override
    public boolean hasApplyEffectsAfterShipCreation() {
        return true;
    }

    private static class DamageCapListener implements HullDamageAboutToBeTakenListener, AdvanceableListener {

        private ShipAPI ship;
        private float damageCap;
        /**
         * Each entry pairs the damage counted with the listener time it was taken; the oldest is
         * at the front.
         */
        private Deque<Pair<Float, Double>> damageQueue;
        private float totalDamage;
        /**
         * Seconds summed from advance, not engine time; queue entries and the fade end are
         * measured on this clock.
         */
        private double currentTime;

        private boolean damageCapActive = false;
        /**
         * -1 means no fade is running; otherwise the listener time at which normal alpha returns.
         */
        private double fadeOutUntil = -1;

        public DamageCapListener(ShipAPI ship, float damageCap) {
            this.ship = ship;
            this.damageCap = damageCap;
            this.damageQueue = new ArrayDeque<Pair<Float, Double>>();
            this.totalDamage = 0f;
            this.currentTime = 0.0;
        }

        @Override
        public boolean notifyAboutToTakeHullDamage(Object param, ShipAPI ship, Vector2f point, float damageAmount) {

            // Pop damage taken if its older than a second
            while (!damageQueue.isEmpty() && currentTime - damageQueue.peekFirst().two >= 1) {
                totalDamage -= damageQueue.pollFirst().one;
            }

            boolean cappedDamageApplied = false;

            // Take just the damage we can before the damage cap
            float damageCap = ship.getMaxHitpoints() * this.damageCap;
            // Example: total 450 and a 200 hit against a cap of 500 cut the hit to 50.
            if (totalDamage + damageAmount > damageCap) {
                // Clamped at zero so a total already at the cap yields a zero remainder.
                damageAmount = Math.max(0, damageCap - totalDamage);
                // If even the remainder would destroy the ship, nothing is deducted here and false
                // is returned, so the engine applies the hit as usual.
                if (damageAmount < ship.getHitpoints()) {
                    // The ship loses only the remainder; returning true tells the engine this hit
                    // has been handled.
                    ship.setHitpoints(ship.getHitpoints() - damageAmount);

                    Global.getSoundPlayer().playSound("beltelin_damage_cap", 1, 1,
                            ship.getLocation(), ship.getVelocity());
                    // Dimming and smoke start only when no fade is running; further capped hits
                    // just push the end time out.
                    if (fadeOutUntil == -1) {
                        ship.setExtraAlphaMult2(0.3f);
                        Global.getCombatEngine().addNebulaSmokeParticle(point, ship.getVelocity(),
                                100, 2.2f, 0.7f, 0.9f, 2.2f,
                                LGlobals.liminalityColor);
                    }
                    // Each capped hit sets the fade end to half a second after it.
                    fadeOutUntil = currentTime + 0.5;

                    cappedDamageApplied = true;
                }
            }

            // Add to the time series and running total
            damageQueue.addLast(new Pair<Float, Double>(damageAmount, currentTime));
            totalDamage += damageAmount;

            return cappedDamageApplied;
        }

        @Override
        public void advance(float timeSinceLastUpdate) {
            // Frame time summed here drives both queue expiry and the fade timer.
            currentTime += timeSinceLastUpdate;

            if (damageCapActive) {
                ship.getMutableStats().getHullDamageTakenMult().unmodify("damage_cap");
                damageCapActive = false;
            }

            // Restores full opacity once half a second has passed since the last capped hit.
            if (fadeOutUntil != -1 && currentTime >= fadeOutUntil) {
                fadeOutUntil = -1;
                ship.setExtraAlphaMult2(1f);
            }
        }
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id, float magnitude) {
        // The cap fraction is fixed at attach time from the ship's hull size and magnitude.
        ship.addListener(new DamageCapListener(ship, getDamageCap(ship.getHullSize(), magnitude)));
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI desc, float pad, ShipAPI.HullSize hullSize, float magnitude) {
        // Single-size tooltip; the overload below lists all four sizes.
        desc.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                tP(getDamageCap(hullSize, magnitude)));
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI desc, float pad, float magnitude) {
        desc.addPara(effectSizesTemplate(), pad, Misc.getHighlightColor(),
                tP(getDamageCap(ShipAPI.HullSize.FRIGATE, magnitude)),
                tP(getDamageCap(ShipAPI.HullSize.DESTROYER, magnitude)),
                tP(getDamageCap(ShipAPI.HullSize.CRUISER, magnitude)),
                tP(getDamageCap(ShipAPI.HullSize.CAPITAL_SHIP, magnitude)));
    }
}
