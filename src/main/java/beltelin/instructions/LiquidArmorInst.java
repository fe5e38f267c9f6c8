/*
 * Every five seconds per ship, timed by a fixed IntervalUtil, moves armor between neighbouring
 * cells of the armor grid toward equal values. The sweep pairs each cell with its right and lower
 * neighbour and applies equalize to each pair in turn on live grid values, so cells changed
 * earlier in the sweep feed later pairs. Each pair trade adds to one cell exactly what it takes
 * from the other, so total armor is unchanged apart from float rounding.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.ArmorGridAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.util.Map;
import java.util.WeakHashMap;

// ── Common: Liquid Armor ───────────────────────────────────────────────────
// Armor quantum states bleed across their boundary like a superfluid.
// Every 5 seconds, adjacent armor cells equalize -- thick regions cede
// plating to thin ones.
// Effect: 15% equalization rate per level, up to 45% max (3 × 15).
class LiquidArmorInst extends Instruction {

    private static final float EQUALIZE_RATE     = 0.15f;
    private static final float EQUALIZE_INTERVAL = 5f;
    private static final float MAX_EQUALIZE_RATE = 0.45f;

    private final Map<ShipAPI, IntervalUtil> intervals = new WeakHashMap<>();

    public LiquidArmorInst() { super("liquid_armor", 5, 150, 2, Group.STANDARD); }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id, float level) {
        // No flat stat effect -- the metal's physical properties are unchanged
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount, float level) {
        if (!ship.isAlive() || ship.isHulk()) return;

        IntervalUtil interval = intervals.get(ship);
        if (interval == null) {
            interval = new IntervalUtil(EQUALIZE_INTERVAL, EQUALIZE_INTERVAL);
            intervals.put(ship, interval);
        }
        interval.advance(amount);
        if (!interval.intervalElapsed()) return;

        // Level scales the rate linearly up to the 0.45 ceiling, e.g. level 2 gives 0.30 and level
        // 4 still gives 0.45.
        float rate = Math.min(EQUALIZE_RATE * level, MAX_EQUALIZE_RATE);
        ArmorGridAPI grid = ship.getArmorGrid();
        // The raw array is used only for its dimensions; values are read and written through the
        // grid API.
        float[][] gridArray = grid.getGrid();
        boolean changed = false;

        for (int x = 0; x < gridArray.length; x++) {
            for (int y = 0; y < gridArray[0].length; y++) {
                changed |= equalize(grid, gridArray, x, y, x + 1, y, rate);
                changed |= equalize(grid, gridArray, x, y, x, y + 1, rate);
            }
        }

        // The ship is resynced with its armor grid only when at least one pair moved.
        if (changed) ship.syncWithArmorGridState();
    }

    private boolean equalize(ArmorGridAPI grid, float[][] g, int x1, int y1, int x2, int y2, float rate) {
        // Neighbours past the last row or column are rejected here, so the sweep can ask for them
        // without its own bounds check.
        if (x2 >= g.length || y2 >= g[0].length) return false;
        float v1 = grid.getArmorValue(x1, y1);
        float v2 = grid.getArmorValue(x2, y2);
        // Armor moves in steps of 1/16, not arbitrary floats.
        float diff = (float) Math.floor(rate * Math.abs(v1 - v2) * 16f) / 16f;
        // Worked case at rate 0.15: cells at 100 and 40 give floor(144)/16 = 9, ending at 91 and
        // 49; a gap of 0.3 gives floor(0.72) = 0, so small differences never close.
        if (diff <= 0f) return false;
        if (v1 > v2) {
            grid.setArmorValue(x1, y1, v1 - diff);
            grid.setArmorValue(x2, y2, v2 + diff);
        } else {
            grid.setArmorValue(x1, y1, v1 + diff);
            grid.setArmorValue(x2, y2, v2 - diff);
        }
        return true;
    }

    @Override public boolean hasAdvanceInCombat() { return true; }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float level) {
        // Clamped the same way as in combat, so the tooltip shows the rate actually applied.
        float rate = Math.min(EQUALIZE_RATE * level, MAX_EQUALIZE_RATE);
        tooltip.addPara(
            effectTemplate(), pad, Misc.getHighlightColor(), tP(rate), t(EQUALIZE_INTERVAL)
        );
    }
}
