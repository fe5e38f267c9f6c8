/*
 * Speeds up a ship's own time as its hull drops, from a 10% bonus at full hull to 40% at zero,
 * scaled by gachaTier. When that ship is the player's, the engine clock is slowed by the inverse.
 * Nothing is applied before ship creation; all the work happens on each unpaused combat frame,
 * together with jitter that grows as the hull falls.
 */
package beltelin.instructions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import beltelin.LGlobals;

class TimeFlowInst extends Instruction {
    private static final float TIME_FLOW_BONUS = .10f;
    private static final float MAX_TIME_FLOW_BONUS = .40f;

    public TimeFlowInst() {
        super("time_flow", 12, 400, 10, Group.SPECIAL);
    }

    @Override
    public void applyEffectsBeforeShipCreation(
            HullSize hullSize, MutableShipStatsAPI stats, String id, float gachaTier) {

    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount, float gachaTier) {
        // flux holds the hull fraction, 1.0 at full hitpoints, not a flux level.
        float flux = ship.getHitpoints() / ship.getMaxHitpoints();
        // Quadratic in missing hull: full hull gives 0.10, half hull gives 0.10 + 0.30 * 0.25 =
        // 0.175, and zero hull gives 0.40.
        final float timeFlow = TIME_FLOW_BONUS + (MAX_TIME_FLOW_BONUS - TIME_FLOW_BONUS) * (float) Math.pow((1 - flux), 2);
        // gachaTier scales only the bonus. At half hull, tier 1 gives 1.175 and tier 2 gives 1.35.
        final float timeFlowMult = gachaTier * timeFlow + 1;
        // Paused frames return before any modifier changes.
        if (Global.getCombatEngine().isPaused()) {
            return;
        }
        if (!ship.isAlive()||ship.isPiece()) {
            // A destroyed ship no longer slows the engine clock.
            Global.getCombatEngine().getTimeMult().unmodify(getName() + ship.getId());
            return;
        }
        // Only the player's ship also slows the engine clock, by the inverse of its own
        // multiplier. The engine-wide modifier is keyed by ship as well.
        if (ship.equals(Global.getCombatEngine().getPlayerShip())) {
            ship.getMutableStats().getTimeMult().modifyMult(getName(), timeFlowMult);
            Global.getCombatEngine().getTimeMult().modifyMult(getName() + ship.getId(), 1f/timeFlowMult);
        }
        else {
            ship.getMutableStats().getTimeMult().modifyMult(getName(), timeFlowMult);
            // Any other ship clears the engine-wide modifier it set while it was the player's.
            Global.getCombatEngine().getTimeMult().unmodify(getName() + ship.getId());
        }
        // Jitter shows only below 95% hull, with intensity 1 - flux. At half hull and tier 1 the
        // outer range is 0.5 * 11.75 = 5.875.
        if (flux < 0.95f) {
            ship.setJitter(this, LGlobals.jitterColor, 1f - flux, 3, 0f, (1f-flux) * (0f + timeFlowMult * 10f));
            ship.setJitterUnder(this, LGlobals.jitterUnderColor, 1f - flux, 25, 0f, (1f-flux) * (7f + timeFlowMult * 10f));
        }
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float gachaTier) {
        // The two figures are the multipliers at full hull and at zero hull.
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                tX(1 + TIME_FLOW_BONUS * gachaTier),
                tX(1 + MAX_TIME_FLOW_BONUS * gachaTier));
    }

    @Override
    public boolean hasAdvanceInCombat() {
        return true;
    }
}
