/*
 * Heals the ship when enemy ships die nearby. Each frame it asks a death tracker shared per engine
 * for the latest death events. Each ship remembers the last generation it handled, so a batch is
 * applied once per ship. For each qualifying death, it restores a share of max hull and of the
 * per-cell armor maximum, then syncs the ship with its armor grid.
 */
package beltelin.instructions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import beltelin.LGlobals;

/**
 * Special. Whenever a non-fighter enemy ship is destroyed within 1000 range,
 * the ship restores 10% of its max hull and 10% of max armor in each cell.
 */
class PredationFeedbackInst extends GachaOnlyInstruction {
    private static final float RESTORE_FRACTION = 0.10f;
    private static final float RANGE = 1000f;

    private static class FeedbackState {
        /**
         * Starts at -1 so the first generation the ship sees is always handled.
         */
        int lastGeneration = -1;
    }

    private final Map<ShipAPI, FeedbackState> states = new WeakHashMap<>();

    public PredationFeedbackInst() {
        super("predation_feedback", 10, 400, 10, Group.SPECIAL);
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount, float scale) {
        if (!ship.isAlive() || ship.isHulk()) {
            return;
        }
        CombatEngineAPI engine = Global.getCombatEngine();
        ShipDeathTracker tracker = ShipDeathTracker.get(engine);
        // Every ship with this effect calls update; the generation check below keeps repeated
        // calls from reapplying events.
        List<ShipDeathTracker.DeathEvent> events = tracker.update(engine);
        FeedbackState state = states.get(ship);
        if (state == null) {
            state = new FeedbackState();
            states.put(ship, state);
        }
        // Each batch of death events is handled only once per ship.
        if (tracker.getGeneration() == state.lastGeneration) {
            return;
        }
        state.lastGeneration = tracker.getGeneration();
        for (ShipDeathTracker.DeathEvent death : events) {
            // Fighter deaths and deaths on the ship's own side are ignored.
            if (death.fighter || death.owner == ship.getOwner()) {
                continue;
            }
            if (Misc.getDistance(death.location, ship.getLocation()) > RANGE) {
                continue;
            }
            // Each qualifying death heals separately, so two kills in one batch give 20%; with
            // 2000 max hull, 1500 becomes 1700, and 1900 caps at 2000.
            ship.setHitpoints(Math.min(ship.getMaxHitpoints(),
                    ship.getHitpoints() + RESTORE_FRACTION * ship.getMaxHitpoints()));
            float cellMax = ship.getArmorGrid().getMaxArmorInCell();
            float[][] grid = ship.getArmorGrid().getGrid();
            for (int x = 0; x < grid.length; x++) {
                // Uses the first column's length for every row, so it relies on a rectangular
                // grid.
                for (int y = 0; y < grid[0].length; y++) {
                    // Full cells are skipped; others gain 10% of the cell maximum, capped at that
                    // maximum.
                    if (grid[x][y] < cellMax) {
                        ship.getArmorGrid().setArmorValue(x, y,
                                Math.min(cellMax, grid[x][y] + RESTORE_FRACTION * cellMax));
                    }
                }
            }
            // Needed after editing cells so the ship's state reflects the new armor values.
            ship.syncWithArmorGridState();
            engine.addNebulaSmokeParticle(ship.getLocation(), ship.getVelocity(), 100f, 2f, 0.7f, 0.9f, 1.5f, LGlobals.liminalityColor);
        }
    }

    @Override
    public boolean hasAdvanceInCombat() {
        return true;
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad,
            float scale) {
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                new String[] { t(RANGE), tP(RESTORE_FRACTION) });
    }
}
