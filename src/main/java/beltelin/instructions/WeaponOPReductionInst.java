/*
 * Lowers the dynamic mods for each weapon size and type, and for the four wing kinds, by flat
 * whole amounts scaled by gachaTier, before the ship is created. It reports that it affects OP
 * costs, and its tooltip shows the same truncated amounts.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

/**
 * Reduces the OP cost of all weapons/fighters (flat, not a %).
 */
class WeaponOPReductionInst extends Instruction {
    /**
     * Per-tier reductions. The fractional medium value only matters once it is multiplied by
     * gachaTier.
     */
    private static final float SMALL_REDUCTION = 1f;
    private static final float MEDIUM_REDUCTION = 1.5f;
    private static final float LARGE_REDUCTION = 2f;
    private static final float FIGHTER_REDUCTION = 2f;

    public WeaponOPReductionInst() {
        super("weapon_op_reduction", 15, 600, 15, Group.SPECIAL);
    }

    @Override
    public void applyEffectsBeforeShipCreation(
            HullSize hullSize, MutableShipStatsAPI stats, String id, float gachaTier) {
        // Each product is truncated toward zero by the int cast before negation. Medium gives 1.5
        // -> 1 at tier 1, 3 at tier 2, and 4.5 -> 4 at tier 3.
        stats.getDynamic().getMod("small_ballistic_mod").modifyFlat(getName(), -(int) (SMALL_REDUCTION * gachaTier));
        stats.getDynamic().getMod("small_energy_mod").modifyFlat(getName(), -(int) (SMALL_REDUCTION * gachaTier));
        stats.getDynamic().getMod("small_missile_mod").modifyFlat(getName(), -(int) (SMALL_REDUCTION * gachaTier));
        stats.getDynamic().getMod("medium_ballistic_mod").modifyFlat(getName(), -(int) (MEDIUM_REDUCTION * gachaTier));
        stats.getDynamic().getMod("medium_energy_mod").modifyFlat(getName(), -(int) (MEDIUM_REDUCTION * gachaTier));
        stats.getDynamic().getMod("medium_missile_mod").modifyFlat(getName(), -(int) (MEDIUM_REDUCTION * gachaTier));
        stats.getDynamic().getMod("large_ballistic_mod").modifyFlat(getName(), -(int) (LARGE_REDUCTION * gachaTier));
        stats.getDynamic().getMod("large_energy_mod").modifyFlat(getName(), -(int) (LARGE_REDUCTION * gachaTier));
        stats.getDynamic().getMod("large_missile_mod").modifyFlat(getName(), -(int) (LARGE_REDUCTION * gachaTier));
        // The four wing cost mods share FIGHTER_REDUCTION, so every wing kind gets the same cut.
        stats.getDynamic().getMod("bomber_cost_mod").modifyFlat(getName(), -(int) (FIGHTER_REDUCTION * gachaTier));
        stats.getDynamic().getMod("fighter_cost_mod").modifyFlat(getName(), -(int) (FIGHTER_REDUCTION * gachaTier));
        stats.getDynamic().getMod("interceptor_cost_mod").modifyFlat(getName(), -(int) (FIGHTER_REDUCTION * gachaTier));
        stats.getDynamic().getMod("support_cost_mod").modifyFlat(getName(), -(int) (FIGHTER_REDUCTION * gachaTier));
    }

    @Override
    public boolean affectsOPCosts() {
        return true;
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float gachaTier) {
        // Uses the same int casts as the applied modifiers, so the displayed numbers match what
        // each mod receives.
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                t((int) (SMALL_REDUCTION * gachaTier)),
                t((int) (MEDIUM_REDUCTION * gachaTier)),
                t((int) (LARGE_REDUCTION * gachaTier)),
                t((int) (FIGHTER_REDUCTION * gachaTier)));
    }
}
