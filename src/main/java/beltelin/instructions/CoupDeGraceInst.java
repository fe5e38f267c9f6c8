/*
 * Gives a ship a fixed 50% damage multiplier against enemy ships whose hull is below 30%. After
 * ship creation a damage-dealt listener is attached at most once per ship; it inspects each
 * outgoing hit and multiplies damage only when the target is a live, non-hulk ship of another
 * owner under the threshold. Magnitude is ignored throughout.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.listeners.DamageDealtModifier;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import org.lwjgl.util.vector.Vector2f;

/**
 * Deal more damage to enemies below a certain hull threshold.
 */
class CoupDeGraceInst extends GachaOnlyInstruction {

    private static final float DAMAGE_BONUS = 0.5f;
    private static final float HULL_THRESHOLD = 0.3f;

    public CoupDeGraceInst() {
        super("coup_de_grace", 10, 400, 10, Group.SPECIAL);
    }

    @Override
    public boolean hasApplyEffectsAfterShipCreation() {
        return true;
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id, float magnitude) {
        // The class check keeps a repeated application from adding a second listener, which would
        // stack another multiplier.
        if (!ship.hasListenerOfClass(CoupDeGraceListener.class))
            ship.addListener(new CoupDeGraceListener(ship));
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI desc, float pad, float magnitude) {
        desc.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                tP(DAMAGE_BONUS), tP(HULL_THRESHOLD));
    }

    private static class CoupDeGraceListener implements DamageDealtModifier {

        private final ShipAPI ship;

        CoupDeGraceListener(ShipAPI ship) {
            this.ship = ship;
        }

        @Override
        public String modifyDamageDealt(Object param, CombatEntityAPI target,
                                        DamageAPI damage, Vector2f point, boolean shieldHit) {
            // Ignore non-ship targets
            if (!(target instanceof ShipAPI)) return null;
            ShipAPI targetShip = (ShipAPI) target;

            // Hits on dead ships, hulks, or ships with the same owner as the source pass through
            // unchanged.
            if (!targetShip.isAlive() || targetShip.isHulk() || targetShip.getOwner() == ship.getOwner())
                return null;

            // Hull level is a fraction of max hull; a target at 0.25 is boosted, one at exactly
            // 0.3 is not.
            if (targetShip.getHullLevel() < HULL_THRESHOLD) {
                // The key carries the source ship's id so modifiers from different ships get
                // distinct names; it is also returned as the modification id.
                String key = "beltelin_coup_de_grace_" + ship.getId();
                // 1 + 0.5 gives 1.5 times damage.
                damage.getModifier().modifyMult(key, 1 + DAMAGE_BONUS);
                return key;
            } else {
                return null;
            }
        }
    }
}
