package beltelin.instructions;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

/**
 * A per-combat service that notices when a ship's alive state flips
 * from true to false between cadence-gated scans.
 *
 * <p>Any caller that calls update() more frequently than
 * {@link #SCAN_INTERVAL} gets no new scan for that frame —
 * the cached {@link #latestDeaths} list is returned instead.</p>
 *
 * <p>Each instance is keyed by the engine being scanned. The first
 * caller in a new combat creates the per-combat instance; subsequent
 * callers within the same combat reuse it.</p>
 */
class ShipDeathTracker {
    /** Once-per-0.5s scan. */
    private static final float SCAN_INTERVAL = 0.5f;

    /**
     * A single shared tracker; get() replaces it whenever a different engine asks.
     */
    private static ShipDeathTracker current;

    /**
     * Weak so the static tracker does not keep a finished combat's engine reachable.
     */
    private final WeakReference<CombatEngineAPI> engineRef;
    /** Snapshot of what each ship's owner+location looked like on the
     *  last successful scan, indexed by ship ID. */
    private final Map<String, DeathEvent> alive = new HashMap<>();
    /** Newly dead ships detected during the most recent scan. Handlers
     *  iterate over this list to react. */
    private final List<DeathEvent> latestDeaths = new ArrayList<>();
    /**
     * Starting one interval back lets the first update at time 0 scan at once, since 0 - (-0.5) is
     * not below 0.5.
     */
    private float lastScanTime = -SCAN_INTERVAL;
    /**
     * Bumped once per real scan so callers can tell a fresh list from a cached one.
     */
    private int generation = 0;

    static class DeathEvent {
        final int owner;
        final Vector2f location;
        final boolean fighter;
        DeathEvent(int owner, Vector2f location, boolean fighter) {
            this.owner = owner;
            this.location = location;
            this.fighter = fighter;
        }
    }

    private ShipDeathTracker(CombatEngineAPI engine) {
        engineRef = new WeakReference<>(engine);
    }

    /** Return the per-combat tracker for this engine. */
    static ShipDeathTracker get(CombatEngineAPI engine) {
        if (current == null || current.engineRef.get() != engine) {
            // New combat — drop any stale tracker from a prior combat.
            current = new ShipDeathTracker(engine);
        }
        return current;
    }

    int getGeneration() { return generation; }

    /**
     * Return the list of ships found dead by the most recent scan,
     * scanning first if the interval has passed. Always returns the
     * cached list — callers should NOT mutate it.
     */
    List<DeathEvent> update(CombatEngineAPI engine) {
        float now = engine.getTotalElapsedTime(false);
        if (now - lastScanTime < SCAN_INTERVAL) {
            return latestDeaths;
        }
        lastScanTime = now;
        scan(engine);
        generation++;
        return latestDeaths;
    }

    private void scan(CombatEngineAPI engine) {
        // Emptied first so the list holds only this scan's deaths.
        latestDeaths.clear();

        // Build the current-alive map.
        Map<String, DeathEvent> currentAlive = new HashMap<>();
        for (ShipAPI s : engine.getShips()) {
            // Dead ships and hulks are left out. A ship gone from the engine also drops out, so it
            // too reads as a death.
            if (!s.isAlive() || s.isHulk()) continue;
            String id = s.getId();
            currentAlive.put(id, new DeathEvent(
                    s.getOwner(),
                    new Vector2f(s.getLocation()),
                    s.isFighter()
            ));
        }

        // Diff alive vs currentAlive — anything in alive but not in
        // currentAlive died.
        for (Map.Entry<String, DeathEvent> e : alive.entrySet()) {
            // On the first scan alive is empty, so nothing is reported.
            if (!currentAlive.containsKey(e.getKey())) {
                latestDeaths.add(e.getValue());
            }
        }

        // Promote the current scan to next-tick's "alive".
        alive.clear();
        alive.putAll(currentAlive);
    }
}
