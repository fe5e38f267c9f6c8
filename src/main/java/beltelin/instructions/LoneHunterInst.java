package beltelin.instructions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.util.Map;
import java.util.WeakHashMap;

// ── Special: Lone Hunter ───────────────────────────────────────────────────
// When this ship is the only friendly non-fighter ship on the combat map,
// she hunts alone. All weapon damage is increased by 40%.
// The moment a second friendly ship joins the battle, the bonus vanishes.
class LoneHunterInst extends GachaOnlyInstruction {

    private static final float DAMAGE_BONUS = 0.40f;
    private static final float CHECK_INTERVAL = 1f;

    private static class HunterState {
        /**
         * The count runs once per second, so gaining or losing the bonus can lag by up to a
         * second.
         */
        final IntervalUtil checkInterval = new IntervalUtil(CHECK_INTERVAL, CHECK_INTERVAL);
    }

    private final Map<ShipAPI, HunterState> states = new WeakHashMap<>();

    public LoneHunterInst() { super("lone_hunter", 10, 400, 10, Group.SPECIAL); }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount, float level) {
        if (!ship.isAlive()) return;

        HunterState state = states.get(ship);
        if (state == null) {
            state = new HunterState();
            states.put(ship, state);
        }
        state.checkInterval.advance(amount);
        if (!state.checkInterval.intervalElapsed()) return;

        // Count friendly non-fighter ships, this one included. Any additional presence ends the hunt.
        int friendlyCount = 0;
        for (ShipAPI other : Global.getCombatEngine().getShips()) {
            if (!other.isAlive() || other.isHulk() || other.isFighter()) continue;
            // Only living, non-hulk, non-fighter ships on the same side are counted.
            if (other.getOwner() == ship.getOwner()) friendlyCount++;
        }

        // One ship in the dark is all there is.
        MutableShipStatsAPI stats = ship.getMutableStats();
        // The bonus applies only when this ship is the single friendly ship counted.
        if (friendlyCount == 1) {
            // The bonus is keyed by the instruction name, so reapplying it every second replaces
            // the old value instead of stacking.
            stats.getBallisticWeaponDamageMult().modifyPercent(getName(), 40f);
            stats.getEnergyWeaponDamageMult().modifyPercent(getName(), 40f);
            stats.getMissileWeaponDamageMult().modifyPercent(getName(), 40f);
        } else {
            // The bonus is removed as soon as a second friendly ship is counted.
            stats.getBallisticWeaponDamageMult().unmodify(getName());
            stats.getEnergyWeaponDamageMult().unmodify(getName());
            stats.getMissileWeaponDamageMult().unmodify(getName());
        }
    }

    @Override public boolean hasAdvanceInCombat() { return true; }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float level) {
        tooltip.addPara(
            effectTemplate(), pad, Misc.getHighlightColor(), tP(DAMAGE_BONUS)
        );
    }
}
