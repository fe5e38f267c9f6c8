/*
 * Moves hard flux from a ship to its nearest living, friendly, non-fighter, non-overloaded ship
 * within range, once at least half a second has built up. Time builds up per ship in state held in
 * a WeakHashMap. The amount moved scales with the actual elapsed time, so the rate stays at 10% of
 * current hard flux per second whatever the frame length. The receiver gets the flux as hard flux,
 * so the amount moves rather than being dissipated.
 */
package beltelin.instructions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.Map;
import java.util.WeakHashMap;

// ── Special: Leech Coupling ────────────────────────────────────────────────
// Drains hard flux from this ship and transfers it to the nearest friendly
// ship within 500 units. Transfer rate: 10% of hard flux per second.
// The ship conducts her pressure. She does not generate it away.
class LeechCouplingInst extends GachaOnlyInstruction {

    private static final float TRANSFER_FRACTION_PER_SECOND = 0.10f;
    private static final float RANGE = 500f;
    private static final float TICK_INTERVAL = 0.5f;

    private static class LeechState {
        float sinceTransfer = 0f;
    }

    private final Map<ShipAPI, LeechState> states = new WeakHashMap<>();

    public LeechCouplingInst() { super("leech_coupling", 10, 400, 10, Group.SPECIAL); }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount, float level) {
        if (!ship.isAlive()) return;

        LeechState state = states.get(ship);
        if (state == null) {
            state = new LeechState();
            states.put(ship, state);
        }

        state.sinceTransfer += amount;
        if (state.sinceTransfer < TICK_INTERVAL) return;
        float elapsed = state.sinceTransfer;
        // The timer resets even when no transfer follows because there is no hard flux or no
        // target, so the next attempt waits another full interval.
        state.sinceTransfer = 0f;

        FluxTrackerAPI sourceFlux = ship.getFluxTracker();
        if (sourceFlux.getHardFlux() <= 0f) return;

        ShipAPI nearest = null;
        float nearestDist = RANGE;
        for (ShipAPI other : Global.getCombatEngine().getShips()) {
            if (other == ship || !other.isAlive() || other.isHulk() || other.isFighter()) continue;
            if (other.getOwner() != ship.getOwner()) continue;
            // An overloaded ship takes nothing.
            if (other.getFluxTracker().isOverloaded()) continue;
            float dist = Misc.getDistance(ship.getLocation(), other.getLocation());
            // Starting the best distance at RANGE and comparing with <= admits a ship exactly 500
            // units away; on a tie, the later ship in the engine's list wins.
            if (dist <= nearestDist) {
                nearestDist = dist;
                nearest = other;
            }
        }
        if (nearest == null) return;

        // Example: 2000 hard flux over 0.5 seconds moves 100; the min below only takes effect once
        // elapsed reaches 10 seconds.
        float maxAmount = sourceFlux.getHardFlux() * TRANSFER_FRACTION_PER_SECOND * elapsed;
        float transferred = Math.min(sourceFlux.getHardFlux(), maxAmount);
        if (transferred <= 0f) return;

        // The pressure doesn't leave -- it just moves.
        sourceFlux.setHardFlux(sourceFlux.getHardFlux() - transferred);
        sourceFlux.setCurrFlux(Math.max(0f, sourceFlux.getCurrFlux() - transferred));
        // The second argument marks the added flux as hard flux, matching what was taken from the
        // source.
        nearest.getFluxTracker().increaseFlux(transferred, true);
    }

    @Override public boolean hasAdvanceInCombat() { return true; }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float level) {
        tooltip.addPara(
            effectTemplate(), pad, Misc.getHighlightColor(), tP(TRANSFER_FRACTION_PER_SECOND), t(RANGE)
        );
    }
}
