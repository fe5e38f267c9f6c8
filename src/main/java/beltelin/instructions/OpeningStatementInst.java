/*
 * Gives a temporary weapon damage bonus that starts the first time the ship fires. State is kept
 * per ship because one instance serves many ships. Each frame, the ship's weapons are scanned
 * until one is firing. That adds the same percent bonus to ballistic, energy and missile damage.
 * After the duration passes, the bonus is removed and the state is marked expired, so it never
 * triggers again for that ship.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Special. Once the ship first fires a weapon, it gains +50% weapon damage
 * for the next 15 seconds.
 */
class OpeningStatementInst extends GachaOnlyInstruction {
    private static final float DAMAGE_BONUS = 0.5f;
    private static final float DURATION = 15f;

    /**
     * Goes through three states in order: waiting to fire, bonus active with time counting, then
     * expired.
     */
    private static class OpeningState {
        boolean fired = false;
        boolean expired = false;
        float elapsed = 0f;
    }

    /**
     * Weak keys keep ships that are no longer referenced from being held in memory.
     */
    private final Map<ShipAPI, OpeningState> states = new WeakHashMap<>();

    public OpeningStatementInst() {
        super("opening_statement", 10, 400, 10, Group.SPECIAL);
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount, float scale) {
        // A dead ship's timer stops, so a bonus already applied is not removed.
        if (!ship.isAlive()) {
            return;
        }
        OpeningState state = states.get(ship);
        if (state == null) {
            state = new OpeningState();
            states.put(ship, state);
        }
        if (state.expired) {
            return;
        }
        MutableShipStatsAPI stats = ship.getMutableStats();
        if (!state.fired) {
            for (WeaponAPI weapon : ship.getAllWeapons()) {
                // Decorative weapons are not counted as firing.
                if (weapon.getType() != WeaponAPI.WeaponType.DECORATIVE && weapon.isFiring()) {
                    state.fired = true;
                    break;
                }
            }
            if (state.fired) {
                // All three modifiers are keyed by getName(), so the unmodify calls below must use
                // the same key; 0.5 becomes +50%.
                stats.getBallisticWeaponDamageMult().modifyPercent(getName(), DAMAGE_BONUS * 100f);
                stats.getEnergyWeaponDamageMult().modifyPercent(getName(), DAMAGE_BONUS * 100f);
                stats.getMissileWeaponDamageMult().modifyPercent(getName(), DAMAGE_BONUS * 100f);
            }
            // The frame in which firing is detected does not count toward the duration.
            return;
        }
        // Uses raw frame time; scale does not shorten or lengthen the 15 seconds.
        state.elapsed += amount;
        if (state.elapsed >= DURATION) {
            state.expired = true;
            stats.getBallisticWeaponDamageMult().unmodify(getName());
            stats.getEnergyWeaponDamageMult().unmodify(getName());
            stats.getMissileWeaponDamageMult().unmodify(getName());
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
                new String[] { tP(DAMAGE_BONUS), t(DURATION) });
    }
}
