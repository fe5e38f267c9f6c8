/*
 * After ship creation, attaches a damage-taken listener to the ship. The listener multiplies
 * incoming damage by 0.7 only while the ship's flux tracker reports an overload or venting. The
 * level multiplier plays no part in either the effect or the tooltip.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.listeners.DamageTakenModifier;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import org.lwjgl.util.vector.Vector2f;

// Reduces damage taken while overloaded or venting
class BunkerReflexInst extends GachaOnlyInstruction {

    // Damage reduction while venting or overloaded
    private static final float DAMAGE_REDUCTION = 0.3f;

    public BunkerReflexInst() {
        super("bunker_reflex",
                10,
                400,
                10,
                Group.SPECIAL);
    }

    private static class BunkerReflexListener implements DamageTakenModifier {
        private final ShipAPI ship;

        BunkerReflexListener(ShipAPI ship) {
            this.ship = ship;
        }

        /**
         * Returns null when it makes no change; otherwise it returns the id of the modifier just
         * set on this damage.
         */
        public String modifyDamageTaken(Object param, CombatEntityAPI target, DamageAPI damage, Vector2f point, boolean shieldHit) {
            if (!ship.getFluxTracker().isOverloadedOrVenting()) return null;

            // The id includes the ship id, so each ship's listener keys its own modifier.
            String modId = "beltelin_bunker_reflex_" + ship.getId();

            damage.getModifier().modifyMult(modId, 1f - DAMAGE_REDUCTION);
            return modId;
        }
    }


    public boolean hasApplyEffectsAfterShipCreation() {
        return true;
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id, float levelMultiplier) {
        // The class check keeps at most one such listener on a ship if this hook runs again for
        // it.
        if (!ship.hasListenerOfClass(BunkerReflexListener.class)) {
            ship.addListener(new BunkerReflexListener(ship));
        }
    }

    /**
     * The fixed reduction is shown, whatever the level.
     */
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float levelMultiplier) {
        tooltip.addPara(effectTemplate(),
                pad, Misc.getHighlightColor(), new String[] {
                        tP(DAMAGE_REDUCTION)
                });
    }
}
