/*
 * Vents flux from a ship once its flux level reaches 90%, then blocks further purges for a
 * 15-second cooldown. advanceInCombat runs per frame per ship, keeps each ship's cooldown in a
 * weak map held by this instruction object, and on trigger lowers hard and current flux by 20% of
 * max flux and adds a smoke puff. Magnitude is not used.
 */
package beltelin.instructions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.Map;
import java.util.WeakHashMap;

import beltelin.LGlobals;

/**
 * If a non-overloaded ship is at or over 90% flux, automatically vent 20% of its max flux, then wait out a cooldown.
 */
class EmergencyPurgeInst extends GachaOnlyInstruction {

    private static final float VENT_FRACTION = 0.2f;
    private static final float TRIGGER_LEVEL = 0.9f;
    private static final float COOLDOWN = 15f;

    /**
     * Seconds left before the next purge may fire; zero or below means ready.
     */
    private static class PurgeState {
        float cooldown = 0f;
    }

    /**
     * Weak keys let an entry go once its ship object is no longer referenced elsewhere; one map
     * serves every ship this instance handles.
     */
    private final Map<ShipAPI, PurgeState> states =
            new WeakHashMap<>();

    public EmergencyPurgeInst() {
        super("emergency_purge", 10, 400, 10, Instruction.Group.SPECIAL);
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount, float magnitude) {
        if (!ship.isAlive()) return;

        PurgeState state = states.get(ship);
        // State is created on a ship's first tick, so every ship starts ready to purge.
        if (state == null) {
            state = new PurgeState();
            states.put(ship, state);
        }

        // Tick down cooldown
        if (state.cooldown > 0f) {
            // The frame that brings the cooldown to zero or below still returns; checks resume on
            // the next frame.
            state.cooldown -= amount;
            return;
        }

        FluxTrackerAPI flux = ship.getFluxTracker();

        // Skip while overloaded
        if (flux.isOverloaded()) return;

        // Check trigger
        if (flux.getFluxLevel() < TRIGGER_LEVEL) return;

        // --- Perform purge ---
        float purgeAmount = flux.getMaxFlux() * VENT_FRACTION;

        // Both values are clamped at zero. Example: current 4600 and hard 300 with 1000 vented
        // leave hard 0 and current 3600.
        flux.setHardFlux(Math.max(0f, flux.getHardFlux() - purgeAmount));
        flux.setCurrFlux(Math.max(0f, flux.getCurrFlux() - purgeAmount));

        // The cooldown restarts only after an actual purge.
        state.cooldown = COOLDOWN;

        // Visual effect
        Global.getCombatEngine().addNebulaSmokeParticle(
                ship.getLocation(),
                ship.getVelocity(),
                100f, 2f, 0.7f, 0.9f, 1.5f,
                LGlobals.liminalityColor
        );
    }

    @Override
    public boolean hasAdvanceInCombat() {
        return true;
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI desc, float pad, float magnitude) {
        desc.addPara(
                effectTemplate(),
                pad,
                Misc.getHighlightColor(),
                tP(VENT_FRACTION),      // flux vented
                tP(TRIGGER_LEVEL),      // trigger flux level
                t(COOLDOWN)             // cooldown in seconds
        );
    }
}
