/*
 * Gives fighters launched by a ship a weapon damage bonus that holds only while the fighter is
 * near its live parent ship. Nothing changes on the parent; each spawned fighter gets its own
 * listener that every half second checks the parent's state and distance, then either sets or
 * removes one percent modifier on the ballistic, energy and missile damage stats.
 * hasApplyEffectsToFighterSpawnedByShip returns true to report that the per-fighter hook is
 * implemented.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.listeners.AdvanceableListener;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

/**
 * Increase damage of wings while they are within range of the ship that spawned them.
 */
class CloseAirSupportInst extends Instruction {

    /**
     * Damage bonus per unit of magnitude, as a fraction.
     */
    private static final float DAMAGE_BONUS = 0.1f;
    /**
     * Largest allowed distance between fighter and parent ship locations for the bonus to hold.
     */
    private static final float RANGE = 1500f;

    // Cap bonus damage at 60% (6 levels).
    private static final float MAX_DAMAGE_BONUS = 0.6f;

    public CloseAirSupportInst() {
        super("close_air_support", 4, 100, 2, Instruction.Group.STANDARD);
    }

    /**
     * No stat change on the parent ship; all the work happens per fighter.
     */
    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id, float magnitude) {
    }

    @Override
    public void applyEffectsToFighterSpawnedByShip(final ShipAPI fighter, ShipAPI ship, String id, float magnitude) {
        // Magnitude 3 gives 0.3; magnitude 8 would give 0.8 but is clamped to 0.6.
        final float bonus = Math.min(DAMAGE_BONUS * magnitude, MAX_DAMAGE_BONUS);
        fighter.addListener(new AdvanceableListener() {
            // Equal bounds make the check fire on a fixed half-second interval; each fighter's
            // listener has its own timer.
            private final IntervalUtil check = new IntervalUtil(0.5f, 0.5f);
            @Override
            public void advance(float amount) {
                check.advance(amount);
                if (!check.intervalElapsed()) return;
                // Once the fighter is dead the listener stops touching its stats.
                if (!fighter.isAlive()) return;

                MutableShipStatsAPI fighterStats = fighter.getMutableStats();

                // The bonus drops when the parent is null, dead, or more than RANGE away.
                boolean bonusShouldApply = ship != null &&
                        ship.isAlive() &&
                        Misc.getDistance(fighter.getLocation(), ship.getLocation()) <= RANGE;

                // Setting and removing use the same key, so repeated passes overwrite instead of
                // stacking and the else branch clears exactly this bonus.
                if (bonusShouldApply) {
                    fighterStats.getBallisticWeaponDamageMult()
                            .modifyPercent(getName(), bonus * 100f);
                    fighterStats.getEnergyWeaponDamageMult()
                            .modifyPercent(getName(), bonus * 100f);
                    fighterStats.getMissileWeaponDamageMult()
                            .modifyPercent(getName(), bonus * 100f);
                } else {
                    fighterStats.getBallisticWeaponDamageMult().unmodify(getName());
                    fighterStats.getEnergyWeaponDamageMult().unmodify(getName());
                    fighterStats.getMissileWeaponDamageMult().unmodify(getName());
                }
            }
        });
    }

    @Override
    public boolean hasApplyEffectsToFighterSpawnedByShip() {
        return true;
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI desc, float pad, float magnitude) {
        // The tooltip shows the clamped value so it matches what fighters receive.
        desc.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                tP(Math.min(DAMAGE_BONUS * magnitude, MAX_DAMAGE_BONUS)), t(RANGE));
    }
}
