/*
 * Fires an EMP arc when one of a carrier's fighters dies. Each fighter is recorded with its max
 * hull when it spawns, in a per-carrier state. All states are cleared whenever a different combat
 * engine appears. Every half second, the carrier's advance checks its recorded fighters. Dead ones
 * trigger an arc at a random live enemy ship near where they died. Fighters that are dead or out
 * of play stop being tracked.
 */
package beltelin.instructions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import beltelin.LGlobals;

import org.lwjgl.util.vector.Vector2f;

/**
 * Special. When one of the ship's fighters is destroyed, an EMP arc hits a
 * random enemy ship within 600 range of it, dealing energy and EMP damage
 * equal to 30% of the fighter's max hull.
 */
class PartingGiftInst extends GachaOnlyInstruction {
    private static final float HULL_DAMAGE_FRACTION = 0.30f;
    private static final float RANGE = 600f;
    private static final float DEATH_CHECK_INTERVAL = 0.5f;

    /**
     * Max hull is captured at spawn, so the arc damage uses the value recorded then.
     */
    private static class TrackedFighter {
        final ShipAPI fighter;
        final float maxHull;

        TrackedFighter(ShipAPI fighter) {
            this.fighter = fighter;
            this.maxHull = fighter.getMaxHitpoints();
        }
    }

    private static class GiftState {
        /**
         * Equal bounds give a fixed half-second check rather than checking every frame.
         */
        final IntervalUtil deathCheck = new IntervalUtil(DEATH_CHECK_INTERVAL, DEATH_CHECK_INTERVAL);
        /**
         * Keyed by fighter id, so a repeated spawn with the same id replaces the earlier record.
         */
        final Map<String, TrackedFighter> tracked = new HashMap<>();
    }

    private final Map<ShipAPI, GiftState> states = new WeakHashMap<>();
    /**
     * Remembers which engine the states belong to; a weak reference so an old engine is not kept
     * alive.
     */
    private WeakReference<CombatEngineAPI> statesEngine = new WeakReference<>(null);

    public PartingGiftInst() {
        super("parting_gift", 10, 400, 10, Group.SPECIAL);
    }

    // States are dropped whenever a new combat engine is in use.
    private GiftState stateFor(ShipAPI ship) {
        CombatEngineAPI engine = Global.getCombatEngine();
        // Identity comparison: when a new combat begins, every carrier's state from the previous
        // one is discarded.
        if (statesEngine.get() != engine) {
            states.clear();
            statesEngine = new WeakReference<>(engine);
        }
        GiftState state = states.get(ship);
        if (state == null) {
            state = new GiftState();
            states.put(ship, state);
        }
        return state;
    }

    @Override
    public boolean hasApplyEffectsToFighterSpawnedByShip() {
        return true;
    }

    @Override
    public void applyEffectsToFighterSpawnedByShip(ShipAPI fighter,
            ShipAPI carrier, String id, float scale) {
        stateFor(carrier).tracked.put(fighter.getId(), new TrackedFighter(fighter));
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount, float scale) {
        GiftState state = stateFor(ship);
        // With no fighters tracked, the timer is not advanced at all.
        if (state.tracked.isEmpty()) {
            return;
        }
        state.deathCheck.advance(amount);
        if (!state.deathCheck.intervalElapsed()) {
            return;
        }
        CombatEngineAPI engine = Global.getCombatEngine();
        // Keys are collected and removed after the loop, so the map is not changed while it is
        // being iterated.
        List<String> finished = new ArrayList<>();
        for (Map.Entry<String, TrackedFighter> entry : state.tracked.entrySet()) {
            TrackedFighter tracked = entry.getValue();
            boolean dead = !tracked.fighter.isAlive() || tracked.fighter.isHulk();
            // A fighter that leaves play without dying is dropped from tracking without an arc.
            boolean gone = !engine.isEntityInPlay(tracked.fighter);
            if (!dead && !gone) {
                continue;
            }
            finished.add(entry.getKey());
            if (dead) {
                detonate(engine, ship, tracked);
            }
        }
        for (String key : finished) {
            state.tracked.remove(key);
        }
    }

    private void detonate(CombatEngineAPI engine, ShipAPI carrier, TrackedFighter tracked) {
        // Copies the location so the arc origin does not depend on the fighter object afterward.
        Vector2f location = new Vector2f(tracked.fighter.getLocation());
        List<ShipAPI> candidates = new ArrayList<>();
        for (ShipAPI other : engine.getShips()) {
            if (!other.isAlive() || other.isHulk()) {
                continue;
            }
            // Skips ships on the carrier's side and ships with owner 100.
            if (other.getOwner() == carrier.getOwner() || other.getOwner() == 100) {
                continue;
            }
            if (Misc.getDistance(location, other.getLocation()) > RANGE) {
                continue;
            }
            candidates.add(other);
        }
        if (candidates.isEmpty()) {
            return;
        }
        // Picks uniformly among eligible ships; with none in range, no arc is fired.
        ShipAPI target = candidates.get(Misc.random.nextInt(candidates.size()));
        // A fighter recorded at 300 max hull gives 90, used for both energy and EMP damage.
        float damage = HULL_DAMAGE_FRACTION * tracked.maxHull;
        engine.spawnEmpArc(carrier, location, null, target,
                DamageType.ENERGY, damage, damage, 700f,
                "tachyon_lance_emp_impact", 20f, LGlobals.liminalityColor, Color.WHITE);
    }

    @Override
    public boolean hasAdvanceInCombat() {
        return true;
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad,
            float scale) {
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                new String[] { tP(HULL_DAMAGE_FRACTION), t(RANGE) });
    }
}
