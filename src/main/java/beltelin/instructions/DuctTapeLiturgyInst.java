/*
 * Cuts weapon, engine and critical malfunction chances to a quarter with a fixed multiplier,
 * ignoring magnitude, and shows the 75% reduction in the tooltip.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

/**
 * Reduce the chance of all kinds of malfunctions.
 */
class DuctTapeLiturgyInst extends GachaOnlyInstruction {

    private static final float MALFUNCTION_REDUCTION = 0.75f;

    public DuctTapeLiturgyInst() {
        super("duct_tape_liturgy", 10, 400, 10, Group.SPECIAL);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id, float magnitude) {
        // 1 - 0.75 leaves a 0.25 multiplier, so a 10% malfunction chance becomes 2.5%; each stat
        // carries its own modifier under the same key.
        stats.getWeaponMalfunctionChance().modifyMult(getName(), 1 - MALFUNCTION_REDUCTION);
        stats.getEngineMalfunctionChance().modifyMult(getName(), 1 - MALFUNCTION_REDUCTION);
        stats.getCriticalMalfunctionChance().modifyMult(getName(), 1 - MALFUNCTION_REDUCTION);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI desc, float pad, float magnitude) {
        // The reduction fraction, not the resulting multiplier, is shown.
        desc.addPara(effectTemplate(), pad, Misc.getHighlightColor(), tP(MALFUNCTION_REDUCTION));
    }
}
