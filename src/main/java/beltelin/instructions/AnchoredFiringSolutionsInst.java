/*
 * Raises ballistic, energy and missile rate of fire while the ship moves slower than 20 speed
 * units, with the bonus capped at +60%. The combat hook checks speed every half second per ship,
 * using interval timers in a weakly keyed map so that entries for ships no longer referenced can
 * be collected. Between checks the last applied state stays in place, and nothing is applied
 * before ship creation.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.util.Map;
import java.util.WeakHashMap;

class AnchoredFiringSolutionsInst extends Instruction {

    // weapon RoF bonus
    private static final float ROF_BONUS = 0.3f;
    // stop setting buffs when ship is moving faster than this
    private static final float SPEED_THRESHOLD = 20f;

    // cap on the RoF bonus
    private static final float MAX_ROF_BONUS = 0.6f;
    // Timekeeping objects to prevent checking speed every frame
    private final Map<ShipAPI, IntervalUtil> checkIntervals = new WeakHashMap<>();

    public AnchoredFiringSolutionsInst() {
        super("anchored_firing_solutions",
                10,
                400,
                10,
                Group.SPECIAL);
    }

    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id, float levelBonus) {

    }

    // Boost weapon RoF while the ship is slower than the threshold speed
    public void advanceInCombat(ShipAPI ship, float amount, float levelMultiplier) {
        // A dead ship returns before its timer advances, so its modifiers stay as they were last
        // set.
        if (!ship.isAlive()) return;

        // Get the interval tracker for this ship
        IntervalUtil checkInterval = checkIntervals.get(ship);
        if (checkInterval == null) {
            // The timer is created on the ship's first live frame, with a fixed interval of 0.5 s.
            checkInterval = new IntervalUtil(0.5f, 0.5f);
            checkIntervals.put(ship, checkInterval);
        }
        checkInterval.advance(amount);

        // Between checks, whatever modifiers were set last time remain active.
        if (!checkInterval.intervalElapsed()) return;

        MutableShipStatsAPI stats = ship.getMutableStats();

        if (ship.getVelocity().length() < SPEED_THRESHOLD) {
            // Example: a levelMultiplier of 1.5 gives min(0.45, 0.6) = 0.45, so the multiplier is
            // 1.45; from 2 upward the cap holds it at 1.6.
            float bonus = 1f + Math.min(ROF_BONUS * levelMultiplier, MAX_ROF_BONUS);
            // The modifiers are keyed by the instruction name, not the hook's id, so the unmodify
            // calls below remove exactly these.
            stats.getBallisticRoFMult().modifyMult(getName(), bonus);
            stats.getEnergyRoFMult().modifyMult(getName(), bonus);
            stats.getMissileRoFMult().modifyMult(getName(), bonus);
        } else {
            stats.getBallisticRoFMult().unmodify(getName());
            stats.getEnergyRoFMult().unmodify(getName());
            stats.getMissileRoFMult().unmodify(getName());
        }
    }

    public boolean hasAdvanceInCombat() {
        return true;
    }

    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float levelMultiplier) {
        // The tooltip applies the same cap, so the percentage shown matches the bonus applied.
        tooltip.addPara(effectTemplate(),
                pad, Misc.getHighlightColor(), new String[] {
                        tP(Math.min(ROF_BONUS * levelMultiplier, MAX_ROF_BONUS)),
                        t(SPEED_THRESHOLD)
                });
    }
}
