/*
 * A market condition that raises a market's stability, fleet size, fleet spawn rate and ground
 * defenses. It also multiplies accessibility and hazard by zero. Every modifier is keyed by the id
 * given to apply, and unapply removes the same six modifiers by that id. The two methods must
 * therefore stay in step when a stat is added or dropped. The tooltip prints the same static
 * values after the base description.
 */
package beltelin.faction;

import com.fs.starfarer.api.impl.campaign.econ.BaseHazardCondition;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

public class BeltelinMarketCondition extends BaseHazardCondition {

    /**
     * These fields are public and not final. Changing one alters both later apply calls and the
     * tooltip text.
     */
    public static float STAB_BONUS = 5f;
    public static float FLEET_SIZE_MULT = 4f;
    public static float FLEET_SPAWN_RATE_MULT = 1.2f;
    public static float GROUND_DEFENSES_MOD = 2f;
    public static float ACCESS_MOD = 0f;
    public static float HAZARD_MULT = 0f;

    @Override
    public void apply(String id) {
        super.apply(id);

        market.getStability().modifyFlat(id, STAB_BONUS, "Beltelin Gateway");
        // The three dynamic stats are looked up by string key, so a mistyped key would modify a
        // different or new stat.
        market.getStats().getDynamic().getMod("combat_fleet_size_mult").modifyMult(id, FLEET_SIZE_MULT, "Beltelin Gateway");
        market.getStats().getDynamic().getMod("combat_fleet_spawn_rate_mult").modifyMult(id, FLEET_SPAWN_RATE_MULT, "Beltelin Gateway");
        market.getStats().getDynamic().getMod("ground_defenses_mod").modifyMult(id, GROUND_DEFENSES_MOD, "Beltelin Gateway");
        // A multiplier of 0 scales the accessibility modifier to zero while this condition is
        // applied. The hazard multiplier on the next line does the same to hazard.
        market.getAccessibilityMod().modifyMult(id, ACCESS_MOD, "Beltelin Gateway");
        market.getHazard().modifyMult(id, HAZARD_MULT, "Beltelin Gateway");
    }

    @Override
    public void unapply(String id) {
        super.unapply(id);
        market.getStability().unmodify(id);
        market.getStats().getDynamic().getMod("combat_fleet_size_mult").unmodify(id);
        market.getStats().getDynamic().getMod("combat_fleet_spawn_rate_mult").unmodify(id);
        market.getStats().getDynamic().getMod("ground_defenses_mod").unmodify(id);
        market.getAccessibilityMod().unmodify(id);
        market.getHazard().unmodify(id);
    }

    @Override
    protected void createTooltipAfterDescription(TooltipMakerAPI tooltip, boolean expanded) {
        super.createTooltipAfterDescription(tooltip, expanded);
        // Stability is cast to int, so it shows as "+5". The multiplier lines print the raw float,
        // so FLEET_SIZE_MULT shows as "+4.0x" and ACCESS_MOD as "+0.0x".
        tooltip.addPara("%s stability", 10f, Misc.getHighlightColor(), "+" + (int)STAB_BONUS);
        tooltip.addPara("%s fleet size", 10f, Misc.getHighlightColor(), "+" + FLEET_SIZE_MULT + "x");
        tooltip.addPara("%s fleet spawn rate", 10f, Misc.getHighlightColor(), "+" + FLEET_SPAWN_RATE_MULT + "x");
        tooltip.addPara("%s ground defenses", 10f, Misc.getHighlightColor(), "+" + GROUND_DEFENSES_MOD + "x");
        tooltip.addPara("%s accessibility", 10f, Misc.getHighlightColor(), "+" + ACCESS_MOD + "x");
        tooltip.addPara("%s hazard", 10f, Misc.getHighlightColor(), "+" + HAZARD_MULT + "x");
    }
}
