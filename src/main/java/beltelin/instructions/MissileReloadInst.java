/*
 * Periodically tops up a ship's missile weapons that use ammo. One instance serves many ships, so
 * each ship keeps its own interval timer in a map. The timer advances with combat time multiplied
 * by scale. When it elapses, every missile weapon below max ammo gets back part of that max.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Special. Missile weapons that use ammo periodically restore 30% of their
 * max ammo (at least 1). The interval is shortened by the instruction scale.
 */
class MissileReloadInst extends Instruction {
    /**
     * Seconds of scaled time between reloads.
     */
    private static final float RELOAD_INTERVAL = 100f;
    private static final float RELOAD_AMOUNT = 0.3f;

    /**
     * Per-ship timers with weak keys, so ships that are no longer referenced drop out of the map.
     */
    private final Map<ShipAPI, IntervalUtil> intervals = new WeakHashMap<>();

    public MissileReloadInst() {
        super("missile_reload", 8, 400, 10, Group.SPECIAL);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize,
            MutableShipStatsAPI stats, String id, float scale) {
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount, float scale) {
        if (!ship.isAlive()) {
            return;
        }
        IntervalUtil tracker = intervals.get(ship);
        if (tracker == null) {
            // Equal minimum and maximum give a fixed interval rather than a random one.
            tracker = new IntervalUtil(RELOAD_INTERVAL, RELOAD_INTERVAL);
            intervals.put(ship, tracker);
        }
        // Scale speeds up the timer: at scale 2 a reload comes every 50 real seconds.
        tracker.advance(amount * scale);
        if (!tracker.intervalElapsed()) {
            return;
        }
        for (WeaponAPI weapon : ship.getAllWeapons()) {
            if (!weapon.getType().equals(WeaponAPI.WeaponType.MISSILE)) {
                continue;
            }
            if (!weapon.usesAmmo() || weapon.getAmmo() >= weapon.getMaxAmmo()) {
                continue;
            }
            // Truncates 30% of max ammo but restores at least 1: max 10 gives 3, max 2 gives 0.6,
            // which truncates to 0 and is raised to 1.
            int restore = Math.max(1, (int) (weapon.getMaxAmmo() * RELOAD_AMOUNT));
            // Clamped so ammo never goes past its maximum.
            weapon.setAmmo(Math.min(weapon.getMaxAmmo(), weapon.getAmmo() + restore));
        }
    }

    @Override
    public boolean hasAdvanceInCombat() {
        return true;
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad,
            float scale) {
        // Shows the effective interval, for example 100 / 2 = 50 seconds.
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                new String[] { t(RELOAD_INTERVAL / scale) });
    }
}
