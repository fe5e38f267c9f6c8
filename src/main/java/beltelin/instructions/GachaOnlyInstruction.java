/*
 * Base for instructions whose effects come from other hooks. isGachaOnly is fixed to true, which
 * also makes the Instruction constructor skip the description lookup. The ship-creation stat hook
 * does nothing.
 */
package beltelin.instructions;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

abstract class GachaOnlyInstruction extends Instruction
{
    public GachaOnlyInstruction(String name, int opCost, int creditsCost, int rpMult, Group group)
    {
        super(name, opCost, creditsCost, rpMult, group);
    }

    @Override
    public final boolean isGachaOnly()
    {
        return true;
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String variantId, float level)
    {
    }
}
