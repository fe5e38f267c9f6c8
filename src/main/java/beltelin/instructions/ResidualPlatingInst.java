/*
 * Raises a ship's minimum armor fraction by a flat 0.10 before the ship is created, the same at
 * every gachaTier. Its tooltip joins a template, the percentage and a suffix read from settings.
 */
package beltelin.instructions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.LabelAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

class ResidualPlatingInst extends GachaOnlyInstruction {
    private static final float MIN_ARMOR_BONUS = .10f;

    public ResidualPlatingInst() {
        super("residual_plating", 10, 400, 10, Group.SPECIAL);
    }

    @Override
    public void applyEffectsBeforeShipCreation(
            HullSize hullSize, MutableShipStatsAPI stats, String id, float gachaTier) {
        // Keyed by getName(), so reapplying replaces this bonus instead of stacking it. gachaTier
        // is not used.
        stats.getMinArmorFraction().modifyFlat(getName(), MIN_ARMOR_BONUS);
    }

    @Override
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, float gachaTier) {
        // The shown figure is the applied bonus, 10%.
        String shown = tP(MIN_ARMOR_BONUS);
        LabelAPI label = tooltip.addPara(effectTemplate() + shown +
                        Global.getSettings().getString("beltelin_instructions", "residual_plating_effect_suffix")
                , pad);
        // Highlights only the inserted percentage text inside the joined paragraph.
        label.setHighlight(shown);
        label.setHighlightColor(Misc.getHighlightColor());
    }
}
