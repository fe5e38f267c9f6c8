/*
 * Adds a flat amount to the salvage_value_bonus_ship dynamic mod before the ship is created. The
 * amount depends on hull size and is scaled by gachaTier. It is described either for one hull size
 * or for all four at once.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.HashMap;
import java.util.Map;

class SalvageGantryInst extends Instruction {
    /**
     * Flat bonus per hull size at gachaTier 1, filled once in the static block. Only these four
     * sizes have entries.
     */
    private static Map<HullSize, Float> bonus = new HashMap<>();

    static {
        bonus.put(HullSize.FRIGATE, .03f);
        bonus.put(HullSize.DESTROYER, .10f);
        bonus.put(HullSize.CRUISER, .15f);
        bonus.put(HullSize.CAPITAL_SHIP, .20f);
    }

    public SalvageGantryInst() {
        super("salvage_gantry", 7, 0, 2, Group.STANDARD);
    }

    @Override
    public void applyEffectsBeforeShipCreation(
            HullSize hullSize, MutableShipStatsAPI stats, String id, float gachaTier) {
        // The table value times gachaTier is added flat under getName(). A destroyer at tier 2
        // adds 0.20.
        stats.getDynamic().getMod("salvage_value_bonus_ship").modifyFlat(getName(),
                bonus.get(hullSize) * gachaTier);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, HullSize hullSize, float gachaTier) {
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                tP(bonus.get(hullSize) * gachaTier));
    }

    @Override
    public void
    getEffectDescription(TooltipMakerAPI tooltip, float pad, float gachaTier) {
        // Lists the bonus for frigate, destroyer, cruiser and capital in that order, each scaled
        // by the same tier.
        tooltip.addPara(effectSizesTemplate(), pad, Misc.getHighlightColor(),
                tP(bonus.get(HullSize.FRIGATE) * gachaTier),
                tP(bonus.get(HullSize.DESTROYER) * gachaTier),
                tP(bonus.get(HullSize.CRUISER) * gachaTier),
                tP(bonus.get(HullSize.CAPITAL_SHIP) * gachaTier));
    }
}
