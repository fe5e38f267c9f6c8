/*
 * Heals a ship by 30% of the hull damage it deals to hostile ships. After the ship is created, one
 * engine-wide DamageListener per ship is registered. The listener sees every applied damage event
 * and keeps only hull damage whose source resolves to its own ship and whose target is a live
 * enemy ship. It then raises the ship's hitpoints, capped at the maximum. The level multiplier is
 * not used.
 */
package beltelin.instructions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.listeners.ApplyDamageResultAPI;
import com.fs.starfarer.api.combat.listeners.DamageListener;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.List;

/**
 * 30% of hull damage dealt to
 * hostile ships is refunded as
 * hit points.
 */
class HemovoreArrayInst extends GachaOnlyInstruction
{
    private static final float HEAL_FRACTION = 0.3f;

    public HemovoreArrayInst()
    {
        super("hemovore_array", 10, 400, 10, Group.SPECIAL);
    }

    private static class HemovoreListener implements DamageListener
    {
        /**
         * The ship this listener heals, compared by identity with the resolved damage source.
         */
        private final ShipAPI ship;

        HemovoreListener(ShipAPI ship)
        {
            this.ship = ship;
        }

        @Override
        public void reportDamageApplied(Object damageSource, CombatEntityAPI target, ApplyDamageResultAPI result)
        {
            // A dead owner gets no heal, and events with no hull damage are dropped before any
            // source lookup.
            if(!ship.isAlive()) return;
            if(result.getDamageToHull() <= 0) return;
            // Projectiles and beams count as the ship's own through their source. Other source
            // kinds resolve to null and are ignored.
            if(resolveSource(damageSource) != ship) return;

            if(!(target instanceof ShipAPI hitShip)) return;

            // Hulks, ships on the same side and ships with owner 100 give no heal.
            if(hitShip.isHulk()) return;
            if(hitShip.getOwner() == ship.getOwner()) return;
            if(hitShip.getOwner() == 100) return;

            // Example: 200 hull damage heals 60, so a ship at 950 of 1000 hitpoints ends at 1000.
            float heal = HEAL_FRACTION * result.getDamageToHull();
            ship.setHitpoints(Math.min(ship.getMaxHitpoints(), ship.getHitpoints() + heal));
        }

        /**
         * Maps a damage source to the ship that fired it: the ship itself, or the source of a
         * projectile or beam. Any other kind gives null.
         */
        private ShipAPI resolveSource(Object source)
        {
            if(source instanceof ShipAPI) return (ShipAPI) source;
            if(source instanceof DamagingProjectileAPI)
                return ((DamagingProjectileAPI) source).getSource();
            if(source instanceof BeamAPI)
                return ((BeamAPI) source).getSource();
            return null;
        }
    }

    @Override
    public boolean hasApplyEffectsAfterShipCreation()
    {
        return true;
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String instructionId, float level)
    {
        CombatEngineAPI engine = Global.getCombatEngine();
        if(engine == null) return;

        // A listener already registered for this ship stops a second one from being added, so
        // repeated calls never heal twice per hit. The double cast adapts the returned list to
        // HemovoreListener elements.
        for(HemovoreListener listener : (List<HemovoreListener>) (List) engine.getListenerManager().getListeners(HemovoreListener.class))
        {
            if(listener.ship == ship) return;
        }

        engine.getListenerManager().addListener(new HemovoreListener(ship));
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float level)
    {
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(), tP(HEAL_FRACTION));
    }
}
