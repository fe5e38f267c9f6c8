/*
 * Per-ship overload history lives in states and is refreshed on every frame, so the burst fires
 * only on the frame an overload begins. The burst hits ships of any side, allies included, and
 * skips only the source, dead or hulked ships and neutrals. Each target is linked to the source by
 * an EMP arc visual.
 */
package beltelin.instructions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import beltelin.LGlobals;

/**
 * When this ship enters an overloaded state (its flux tracker is
 * overloaded), every other living ship within range gains a fraction
 * of its maximum flux as hard flux.
 *
 * Triggered once per overload entry (rising edge).
 */
class SympatheticOverloadInst extends GachaOnlyInstruction {
    private static final float HARD_FLUX_FRACTION = .30f;
    private static final float RANGE = 500f;

    private static class OverloadState {
        boolean wasOverloaded = false;
    }

    /**
     * Weak keys let ships that no longer exist drop out without explicit removal.
     */
    private final Map<ShipAPI, OverloadState> states = new WeakHashMap<>();

    public SympatheticOverloadInst() {
        super("sympathetic_overload", 10, 400, 10, Group.SPECIAL);
    }

    @Override
    public boolean hasAdvanceInCombat() { return true; }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount, float gachaTier) {
        // A dead ship returns before its state is read or written.
        if (!ship.isAlive()) return;

        OverloadState state = states.get(ship);
        if (state == null) {
            state = new OverloadState();
            states.put(ship, state);
        }

        boolean overloaded = ship.getFluxTracker().isOverloaded();
        boolean justOverloaded = overloaded && !state.wasOverloaded;
        // Stored on every frame, even when nothing fires, so the flag drops back to false after
        // the overload ends. The next overload then counts as a new entry.
        state.wasOverloaded = overloaded;

        if (!justOverloaded) return;

        CombatEngineAPI engine = Global.getCombatEngine();
        for (ShipAPI s : engine.getShips()) {
            if (s == ship) continue;
            if (!s.isAlive() || s.isHulk()) continue;
            if (s.getOwner() == 100) continue; // skip neutral ships
            // Distance is measured center to center, so a ship exactly 500 units away is still
            // hit.
            if (Misc.getDistance(ship.getLocation(), s.getLocation()) > RANGE) continue;

            FluxTrackerAPI ft = s.getFluxTracker();
            // Scaled by the target's own maximum flux: a target with 10000 max flux gains 3000
            // hard flux.
            float addend = ft.getMaxFlux() * HARD_FLUX_FRACTION;
            ft.increaseFlux(addend, true);

            engine.spawnEmpArcVisual(ship.getLocation(), ship, s.getLocation(), s, 20f, LGlobals.liminalityColor, Color.WHITE);
        }
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float gachaTier) {
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                t(RANGE),
                tP(HARD_FLUX_FRACTION));
    }
}
