/*
 * Vents a share of a ship's flux whenever a non-friendly, non-fighter ship dies within range,
 * using death events from a ShipDeathTracker obtained through the combat engine. One instance
 * serves every ship that carries it, so per-ship progress is kept in a WeakHashMap keyed by ship.
 * Each call compares the tracker's generation with the last one that ship handled, so a batch of
 * deaths is acted on only once per ship.
 */
package beltelin.instructions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import beltelin.LGlobals;

// ── Special: Last Rites ────────────────────────────────────────────────────
// When a hostile ship is destroyed within 1000 units, this ship vents 30%
// of its current flux. Each rite burns what it took.
class LastRitesInst extends GachaOnlyInstruction {

    private static final float VENT_FRACTION = 0.30f;
    private static final float RANGE = 1000f;

    private static class RitesState {
        int lastGeneration = -1;
    }

    private final Map<ShipAPI, RitesState> states = new WeakHashMap<>();

    public LastRitesInst() { super("last_rites", 10, 400, 10, Group.SPECIAL); }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount, float level) {
        if (!ship.isAlive() || ship.isHulk()) return;

        CombatEngineAPI engine = Global.getCombatEngine();
        ShipDeathTracker tracker = ShipDeathTracker.get(engine);
        // update runs on every call, before the generation check, so the tracker is refreshed even
        // when this ship then returns early.
        List<ShipDeathTracker.DeathEvent> deaths = tracker.update(engine);

        RitesState state = states.get(ship);
        if (state == null) {
            state = new RitesState();
            states.put(ship, state);
        }

        int generation = tracker.getGeneration();
        if (generation == state.lastGeneration) return;
        state.lastGeneration = generation;

        for (ShipDeathTracker.DeathEvent death : deaths) {
            if (death.fighter || death.owner == ship.getOwner()) continue;
            if (Misc.getDistance(death.location, ship.getLocation()) > RANGE) continue;

            FluxTrackerAPI flux = ship.getFluxTracker();
            // Each death in the batch vents 30% of the flux still left, so two deaths take 1000
            // flux to 700 and then to 490.
            float vented = VENT_FRACTION * flux.getCurrFlux();
            if (vented <= 0) continue;

            // A corpse passes through here. The flux has to go somewhere.
            flux.setHardFlux(flux.getHardFlux() - Math.min(flux.getHardFlux(), vented));
            flux.setCurrFlux(Math.max(0, flux.getCurrFlux() - vented));
            engine.addNebulaSmokeParticle(
                ship.getLocation(), ship.getVelocity(),
                100f, 2f, 0.7f, 0.9f, 1.5f, LGlobals.liminalityColor
            );
        }
    }

    @Override public boolean hasAdvanceInCombat() { return true; }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float level) {
        tooltip.addPara(
            effectTemplate(), pad, Misc.getHighlightColor(), t(RANGE), tP(VENT_FRACTION)
        );
    }
}
