package beltelin.instructions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.util.Map;
import java.util.WeakHashMap;

import org.lwjgl.util.vector.Vector2f;

// ── Special: Mine Fabricator ───────────────────────────────────────────────
// Every 20 seconds, deploys a mine near the nearest hostile ship
// within 2000 units. The mine appears directly beside them.
//
// Implementation note: spawns a "minelayer2" projectile with MISSILE-type
// damage modifiers, placed with velocity zero so it sits where it is
// dropped rather than travelling in a straight line.
class MineFabricatorInst extends GachaOnlyInstruction {

    private static final float INTERVAL = 20f;
    private static final float SEARCH_RANGE = 2000f;

    private static class FabricatorState {
        /**
         * The interval is reset each time it elapses, even if no target is found, so the next
         * attempt comes 20 s later.
         */
        final IntervalUtil interval = new IntervalUtil(INTERVAL, INTERVAL);
    }

    private final Map<ShipAPI, FabricatorState> states = new WeakHashMap<>();

    public MineFabricatorInst() { super("mine_fabricator", 10, 400, 10, Group.SPECIAL); }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount, float level) {
        if (!ship.isAlive()) return;

        FabricatorState state = states.get(ship);
        if (state == null) {
            state = new FabricatorState();
            states.put(ship, state);
        }
        state.interval.advance(amount);
        if (!state.interval.intervalElapsed()) return;

        CombatEngineAPI engine = Global.getCombatEngine();
        ShipAPI target = null;
        // Only hostile ships within 2000 units, inclusive, qualify. The closest one wins, and
        // later ships win ties.
        float nearest = SEARCH_RANGE;
        for (ShipAPI other : engine.getShips()) {
            if (!other.isAlive() || other.isHulk() || other.isFighter()) continue;
            // Skip allied ships and neutral (owner 100) ships.
            if (other.getOwner() == ship.getOwner() || other.getOwner() == 100) continue;
            float dist = Misc.getDistance(ship.getLocation(), other.getLocation());
            if (dist <= nearest) {
                nearest = dist;
                target = other;
            }
        }

        if (target == null) return;
        spawnMine(engine, ship, target);
    }

    private void spawnMine(CombatEngineAPI engine, ShipAPI owner, ShipAPI target) {
        // The mine is placed 100 to 160 units from the target's centre.
        Vector2f spawnLoc = Misc.getPointAtRadius(target.getLocation(), 100f + Misc.random.nextFloat() * 60f);

        // Spawn at target's offset, zero velocity -- the mine sits where it lands.
        MissileAPI mine = (MissileAPI) engine.spawnProjectile(
            owner, null, "minelayer2", spawnLoc, Misc.random.nextFloat() * 360f, null
        );
        // Apply owner's damage modifiers so mine strength scales with the ship
        engine.applyDamageModifiersToSpawnedProjectileWithNullWeapon(
            owner, WeaponAPI.WeaponType.MISSILE, false, mine.getDamage()
        );
        // Velocity is zeroed after spawning, so the mine stays where it was placed.
        mine.getVelocity().scale(0f); // The fabricator does not throw.
        mine.fadeOutThenIn(0.5f);
        // Setting flight time near its maximum leaves the mine only 5 seconds of flight time.
        mine.setFlightTime(mine.getMaxFlightTime() - 5f); // 5 seconds of flight time left
        Global.getSoundPlayer().playSound("mine_teleport", 1f, 1f, mine.getLocation(), mine.getVelocity());
    }

    @Override public boolean hasAdvanceInCombat() { return true; }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float level) {
        tooltip.addPara(
            effectTemplate(), pad, Misc.getHighlightColor(), t(INTERVAL), t(SEARCH_RANGE)
        );
    }
}
