/*
 * Adds fighter bays based on hull size and magnitude, rounding any fraction up to a whole bay. The
 * same ceiling formula runs in the stat pass and in both tooltip overloads so stats and text
 * agree, and the single-size tooltip picks singular or plural wording from the rounded count.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.HashMap;
import java.util.Map;

/**
 * More fighter bays. Fractional bays round up.
 */
class FighterBayInst extends Instruction {

    /**
     * Bays per unit of magnitude for each of the four mapped hull sizes.
     */
    private static final Map<ShipAPI.HullSize, Float> BAYS_BY_SIZE = new HashMap<ShipAPI.HullSize, Float>() {{
        put(ShipAPI.HullSize.FRIGATE, 0.6f);
        put(ShipAPI.HullSize.DESTROYER, 0.9f);
        put(ShipAPI.HullSize.CRUISER, 1.2f);
        put(ShipAPI.HullSize.CAPITAL_SHIP, 1.5f);
    }};

    public FighterBayInst() {
        super("fighter_bay", 12, 400, 12, Group.SPECIAL);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id, float magnitude) {
        // A destroyer at magnitude 1.5 gets 0.9 * 1.5 = 1.35, rounded up to 2; a frigate at
        // magnitude 1 gets 0.6, rounded up to 1.
        int bays = (int) Math.ceil(BAYS_BY_SIZE.get(hullSize) * magnitude);
        // Flat addition to the hull's bay count under a fixed key.
        stats.getNumFighterBays().modifyFlat(getName(), bays);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI desc, float pad, ShipAPI.HullSize hullSize, float magnitude) {
        int bays = (int) Math.ceil(BAYS_BY_SIZE.get(hullSize) * magnitude);
        // The word follows the rounded count, so 1 reads bay while 0 or 2 read bays.
        desc.addPara(effectTemplate(), pad, Misc.getHighlightColor(), t(bays), bays == 1 ? "bay" : "bays");
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI desc, float pad, float magnitude) {
        // Ceiling values are already whole; the cast only suits t's float parameter.
        desc.addPara(effectSizesTemplate(), pad, Misc.getHighlightColor(),
                t((float) Math.ceil(BAYS_BY_SIZE.get(ShipAPI.HullSize.FRIGATE) * magnitude)),
                t((float) Math.ceil(BAYS_BY_SIZE.get(ShipAPI.HullSize.DESTROYER) * magnitude)),
                t((float) Math.ceil(BAYS_BY_SIZE.get(ShipAPI.HullSize.CRUISER) * magnitude)),
                t((float) Math.ceil(BAYS_BY_SIZE.get(ShipAPI.HullSize.CAPITAL_SHIP) * magnitude)));
    }
}
