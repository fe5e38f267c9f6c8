/*
 * Every 10 seconds of combat, flips a coin for each ship: heads removes 500 flux and tails adds
 * 500 hard flux. advanceInCombat, enabled by hasAdvanceInCombat, keeps a separate timer for each
 * ship in a weak map held by this instance. The level multiplier is not used.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Toss a coin, and
 * every 10 seconds,
 * have it either
 * dispel 500 flux or
 * gain 500 flux.
 */
class HeadsOrTailsInst extends GachaOnlyInstruction
{
    private static class CoinState
    {
        /**
         * Equal minimum and maximum make the timer fire at a fixed 10 seconds rather than after a
         * random span.
         */
        final IntervalUtil interval = new IntervalUtil(INTERVAL, INTERVAL);
    }

    private static final float INTERVAL = 10f;
    private static final float FLUX_AMOUNT = 500f;

    /**
     * Weak keys let an entry drop once nothing else holds the ship. The map belongs to this
     * instance.
     */
    private final Map<ShipAPI, CoinState> states = new WeakHashMap<>();

    public HeadsOrTailsInst()
    {
        super("heads_or_tails", 10, 400, 10, Group.SPECIAL);
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount, float level)
    {
        // Dead ships neither start nor advance a timer.
        if(!ship.isAlive()) return;

        CoinState state = states.get(ship);
        if(state == null)
        {
            state = new CoinState();
            states.put(ship, state);
        }

        state.interval.advance(amount);
        // The timer reports elapsed only on the frame its 10 seconds run out, which gives one flip
        // per interval.
        if(!state.interval.intervalElapsed()) return;

        FluxTrackerAPI fluxTracker = ship.getFluxTracker();
        boolean heads = Misc.random.nextBoolean();
        if(heads)
        {
            // Both values are clamped at zero. For example, 300 hard and 700 total become 0 and
            // 200.
            fluxTracker.setHardFlux(Math.max(0, fluxTracker.getHardFlux() - FLUX_AMOUNT));
            fluxTracker.setCurrFlux(Math.max(0, fluxTracker.getCurrFlux() - FLUX_AMOUNT));
        }
        else
        {
            // The true argument adds the 500 as hard flux.
            fluxTracker.increaseFlux(FLUX_AMOUNT, true);
        }
    }

    @Override
    public boolean hasAdvanceInCombat()
    {
        return true;
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float level)
    {
        // The values fill the template's interval, flux-dispelled and flux-gained placeholders in
        // that order.
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                t(INTERVAL), t(FLUX_AMOUNT), t(FLUX_AMOUNT));
    }
}
