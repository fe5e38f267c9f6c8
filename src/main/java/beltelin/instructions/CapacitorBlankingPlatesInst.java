/*
 * Grants flat flux dissipation for every empty weapon slot that could hold a fitted weapon, scaled
 * by magnitude, and shows the per-size amounts in the tooltip. The stat pass walks the hull spec's
 * slot list, skips slots that cannot take a chosen weapon, and sums per-size values into a single
 * flat modifier keyed by getName().
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.loading.WeaponSlotAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.List;

/**
 * Empty weapon slots grant flat flux dissipation.
 */
class CapacitorBlankingPlatesInst extends Instruction {

    /**
     * Dissipation per empty small slot at magnitude 1; the medium and large amounts double in
     * turn.
     */
    private static final float SMALL_DISSIPATION = 5f;
    private static final float MEDIUM_DISSIPATION = 10f;
    private static final float LARGE_DISSIPATION = 20f;

    public CapacitorBlankingPlatesInst() {
        super("capacitor_blanking_plates", 4, 100, 5, Instruction.Group.LOGISTIC);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id, float magnitude) {
        ShipVariantAPI variant = stats.getVariant();
        // Without a variant or hull spec there are no slots to count, so no modifier is applied at
        // all.
        if (variant == null || variant.getHullSpec() == null) return;

        float flatDissipation = 0f;
        List<WeaponSlotAPI> allSlots = variant.getHullSpec().getAllWeaponSlotsCopy();
        for (WeaponSlotAPI slot : allSlots) {
            if (slot.isDecorative()) { continue; }
            if (slot.isBuiltIn()) { continue; }
            if (slot.isSystemSlot()) { continue; }
            // Decorative, built-in, system and launch bay slots are skipped, so only ordinary
            // fittable weapon slots count.
            if (slot.getWeaponType() == WeaponAPI.WeaponType.LAUNCH_BAY) { continue; }

            String currentWeapon = variant.getWeaponId(slot.getId());
            // An occupied slot adds nothing; a null or empty weapon id is treated as empty.
            if (currentWeapon != null && !currentWeapon.isEmpty()) continue;

            // Sizes other than these three add nothing. Example: two empty small slots and one
            // empty large slot at magnitude 1.5 give 2*5*1.5 + 20*1.5 = 15 + 30 = 45.
            switch (slot.getSlotSize()) {
                case SMALL:
                    flatDissipation += SMALL_DISSIPATION * magnitude;
                    break;
                case MEDIUM:
                    flatDissipation += MEDIUM_DISSIPATION * magnitude;
                    break;
                case LARGE:
                    flatDissipation += LARGE_DISSIPATION * magnitude;
                    break;
            }
        }

        // Applied even when the sum is 0; the fixed key means a later call replaces this value
        // rather than adding a second one.
        stats.getFluxDissipation().modifyFlat(getName(), flatDissipation);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI desc, float pad, float magnitude) {
        desc.addPara(effectTemplate(), pad, Misc.getHighlightColor(),
                t(SMALL_DISSIPATION * magnitude),
                t(MEDIUM_DISSIPATION * magnitude),
                t(LARGE_DISSIPATION * magnitude));
    }
}
