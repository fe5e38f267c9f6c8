/*
 * Cuts damage from hits that strike the front of the ship off its shields. After the ship is
 * created, one listener is attached to it. The listener measures the angle from the ship's centre
 * to the hit point and compares it with the ship's facing. Hits within half the arc of that facing
 * get a damage multiplier.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.listeners.DamageTakenModifier;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import org.lwjgl.util.vector.Vector2f;

/**
 * Special. Non-shield hits landing within a 60 degree arc in front of the
 * ship take 40% less damage.
 */
class ProwAegisInst extends GachaOnlyInstruction {
    private static final float DAMAGE_REDUCTION = 0.40f;
    private static final float ARC = 60f;

    private static class ProwAegisListener implements DamageTakenModifier {
        private final ShipAPI ship;

        ProwAegisListener(ShipAPI ship) {
            this.ship = ship;
        }

        @Override
        public String modifyDamageTaken(Object param, CombatEntityAPI target,
                DamageAPI damage, Vector2f point, boolean shieldHit) {
            // Shield hits are left unchanged.
            if (shieldHit) {
                return null;
            }
            // The angle is measured from the ship's centre to the impact point, not from the
            // projectile's direction.
            float hitAngle = Misc.getAngleInDegrees(ship.getLocation(), point);
            float facing = ship.getFacing();
            // Half the arc, 30 degrees, on either side of facing: facing 90 with a hit at 115
            // differs by 25 and is reduced, while a hit at 125 differs by 35 and is not.
            if (Misc.getAngleDiff(hitAngle, facing) > ARC / 2f) {
                return null;
            }
            String id = "beltelin_prow_aegis_" + ship.getId();
            // A multiplier of 0.6 lets 60% of the damage through, so a 100-damage hit deals 60.
            damage.getModifier().modifyMult(id, 1f - DAMAGE_REDUCTION);
            return id;
        }
    }

    public ProwAegisInst() {
        super("prow_aegis", 10, 400, 10, Group.SPECIAL);
    }

    @Override
    public boolean hasApplyEffectsAfterShipCreation() {
        return true;
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id,
            float scale) {
        // The class check prevents stacking a second listener on the same ship.
        if (!ship.hasListenerOfClass(ProwAegisListener.class)) {
            ship.addListener(new ProwAegisListener(ship));
        }
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad,
            float scale) {
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                new String[] { tP(DAMAGE_REDUCTION), t(ARC) });
    }
}
