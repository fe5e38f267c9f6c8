/*
 * Repairs the armor and hull of a living ship that is not phased, on each combat frame. Both use
 * one per-second fraction of their maximum, taken from the hull-size table times gachaTier and
 * capped at 1/80. The tooltips invert that fraction into the seconds a full repair from zero would
 * take.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.ArmorGridAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.HashMap;
import java.util.Map;

class RegenInst extends Instruction {
    /**
     * Per-second fraction of the maximum at gachaTier 1, smaller for larger hulls: 1% for a
     * frigate down to about 0.33% for a capital. A hull size with no entry gets no repair.
     */
    private static Map<HullSize, Float> MAG_BY_SIZE = new HashMap<HullSize, Float>() {
        {
            put(HullSize.FRIGATE, .01f);
            put(HullSize.DESTROYER, .01f / 1.5f);
            put(HullSize.CRUISER, .005f);
            put(HullSize.CAPITAL_SHIP, .01f / 3);
        }
    };

    /**
     * Caps the fraction, so no repair is faster than full in 80 seconds. A frigate at tier 2 wants
     * 0.02 but gets 0.0125.
     */
    private static final float MIN_REGEN_TIME = 1f / 80f;

    public RegenInst() {
        super("regen", 6, 300, 10, Group.LOGISTIC);
    }

    @Override
    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id, float gachaTier) {

    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount, float gachaTier) {
        if(!ship.isAlive() || ship.isHulk() || ship.isPhased()) {
            return;
        }

        ArmorGridAPI armorGrid = ship.getArmorGrid();
        float[][] armorValues = armorGrid.getGrid();
        final float maxArmor = armorGrid.getMaxArmorInCell();

        if (MAG_BY_SIZE.get(ship.getHullSize()) == null) {
            return;
        }

        // Armor added to each cell this frame. With max cell armor 100, a frigate at tier 1 and a
        // 0.1 s frame, this is 100 * 0.01 * 0.1 = 0.1.
        float regenVal = maxArmor * Math.min(MAG_BY_SIZE.get(ship.getHullSize()) * gachaTier, MIN_REGEN_TIME) * amount;

        for (int x = 0; x < armorValues.length; ++x) {
            for (int y = 0; y < armorValues[0].length; ++y) {
                // Full cells are left alone and the others are clamped, so armor never goes past
                // maxArmor.
                if (armorValues[x][y] < maxArmor) {
                    armorGrid.setArmorValue(x, y, Math.min(armorValues[x][y] + regenVal, maxArmor));
                }
            }
        }

        float percentPerSecond = Math.min(MAG_BY_SIZE.get(ship.getHullSize()) * gachaTier, MIN_REGEN_TIME);
        float numRepaired = ship.getMaxHitpoints() * percentPerSecond * amount;
        ship.setHitpoints(Math.min(ship.getHitpoints() + numRepaired, ship.getMaxHitpoints()));

        // Runs after the armor writes so the ship takes up the changed grid.
        ship.syncWithArmorGridState();
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, HullSize hullSize, float gachaTier) {
        // Shows 1 divided by the capped fraction, in seconds. A capital at tier 1 shows 300, and
        // at tier 3 it shows 100.
        tooltip.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                t(1.0f / Math.min(MAG_BY_SIZE.get(hullSize) * gachaTier, MIN_REGEN_TIME)));
    }

    @Override
    public void
    getEffectDescription(TooltipMakerAPI tooltip, float pad, float gachaTier) {
        // The last value, 80, is the shortest time the cap allows.
        tooltip.addPara(effectSizesTemplate(), pad, Misc.getHighlightColor(),
                t(1.0f / Math.min(MAG_BY_SIZE.get(HullSize.FRIGATE) * gachaTier, MIN_REGEN_TIME)),
                t(1.0f / Math.min(MAG_BY_SIZE.get(HullSize.DESTROYER) * gachaTier, MIN_REGEN_TIME)),
                t(1.0f / Math.min(MAG_BY_SIZE.get(HullSize.CRUISER) * gachaTier, MIN_REGEN_TIME)),
                t(1.0f / Math.min(MAG_BY_SIZE.get(HullSize.CAPITAL_SHIP) * gachaTier, MIN_REGEN_TIME)),
                t(80.0f));
    }

    @Override
    public boolean hasAdvanceInCombat() {
        return true;
    }
}
