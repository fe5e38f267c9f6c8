/*
 * Runs a stored loadout of Instructions, found by this hullmod's spec id, through the ship's
 * lifecycle hooks. Each hook first asks the InstructionsManager singleton whether that loadout is
 * enabled and returns early if it is not. It then walks the loadout's Instructions and calls the
 * matching hook with a multiplier that getLevelMultiplier builds from the level the manager stores
 * under the instruction's name. The tooltip lists each instruction's effect even for a disabled
 * loadout, with a warning line above the list.
 */
package beltelin.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.ArrayList;

import beltelin.LGlobals;
import beltelin.BeltelinStrings;
import beltelin.instructions.Instruction;
import beltelin.instructions.InstructionsManager;

public class InstructionsHullmod extends BaseHullMod {
    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
        InstructionsManager m = InstructionsManager.getInstance();
        if (!m.getLoadout(spec.getId()).isEnabled) return;

        if (Global.LOADING_SAVE) {
            // Extra fighter bays while a save is loading
            stats.getNumFighterBays().modifyFlat(id, 10);
        }

        // The pre-creation effect is called on every instruction with no has-check; an empty body,
        // as in AnchoredFiringSolutionsInst, is how an instruction applies nothing here.
        for (Instruction ins : getInstructions()) {
            // The level is looked up by name on each call rather than cached in the hullmod.
            ins.applyEffectsBeforeShipCreation(hullSize, stats, id, ins.getLevelMultiplier(m.getInstructionLevel(ins.getName())));
        }
    }

    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        InstructionsManager m = InstructionsManager.getInstance();
        if (!m.getLoadout(spec.getId()).isEnabled) return;

        for (Instruction ins : getInstructions()) {
            // The later hooks run only for instructions that report implementing them.
            if (ins.hasApplyEffectsAfterShipCreation()) {
                ins.applyEffectsAfterShipCreation(ship, id, ins.getLevelMultiplier(m.getInstructionLevel(ins.getName())));
            }
        }
    }

    // Applies the effects of the loadout's Instructions to individual
    // fighters spawned by the ship.
    public void applyEffectsToFighterSpawnedByShip(ShipAPI ship, ShipAPI fighter, String id) {
        InstructionsManager m = InstructionsManager.getInstance();
        if (!m.getLoadout(spec.getId()).isEnabled) return;

        for (Instruction ins : getInstructions()) {
            if (ins.hasApplyEffectsToFighterSpawnedByShip()) {
                ins.applyEffectsToFighterSpawnedByShip(ship, fighter, id, ins.getLevelMultiplier(m.getInstructionLevel(ins.getName())));
            }
        }
    }

    /**
     * No pause, alive or piece check happens here, so each instruction's own advanceInCombat must
     * handle those states, as AnchoredFiringSolutionsInst does for dead ships.
     */
    public void advanceInCombat(ShipAPI ship, float amount) {
        InstructionsManager m = InstructionsManager.getInstance();
        if (!m.getLoadout(spec.getId()).isEnabled) return;

        for (Instruction ins : getInstructions()) {
            if (ins.hasAdvanceInCombat()) {
                ins.advanceInCombat(ship, amount, ins.getLevelMultiplier(m.getInstructionLevel(ins.getName())));
            }
        }
    }

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        InstructionsManager m = InstructionsManager.getInstance();
        // Fetched once so that the empty check and the loop below read the same list.
        ArrayList<Instruction> instructions = getInstructions();

        // The warning is added but the method does not return, so the effects are still listed.
        if (!m.getLoadout(spec.getId()).isEnabled) {
            tooltip.addPara(BeltelinStrings.mgmt("err_template_disabled"), Misc.getNegativeHighlightColor(), 5f);
        }

        // Empty paragraphs with negative padding tighten the spacing above and below the separator
        // image.
        tooltip.addPara("", -10f);
        tooltip.addImage(Global.getSettings().getSpriteName("icons", "beltelin_line"), 100, 0);
        tooltip.addPara("", -15f);
        // setParaFontColor stays in effect across later addPara calls until it is reset at the
        // end.
        tooltip.setParaFontColor(LGlobals.liminalityTextColor);
        if (instructions.size() == 0) {
            // The two given strings are highlighted in the liminality color inside the message.
            tooltip.addPara(BeltelinStrings.mgmt("hullmod_no_instructions"), 5f,
                    LGlobals.liminalityColor,  new String[] { "指令", "临界体"});
        }

        for (Instruction ins : instructions) {
            // A null hull size selects the description overload that takes no size.
            if (hullSize == null) {
                ins.getEffectDescription(tooltip, 5f, m.getInstructionLevel(ins.getName()));
            } else {
                ins.getEffectDescription(tooltip, 5f, hullSize, m.getInstructionLevel(ins.getName()));
            }
        }
        // Restores the default text color so later tooltip sections are not tinted.
        tooltip.setParaFontColor(Misc.getTextColor());
    }

    /**
     * Matching is by id prefix, so any other hullmod whose id starts with either prefix blocks
     * this one, but this mod already on the variant does not.
     */
    public boolean isApplicableToShip(ShipAPI ship) {
        for (String mod : ship.getVariant().getHullMods()) {
            // Only one instructions or connection hullmod per ship
            if (mod.startsWith("beltelin_instructions") && !mod.equals(spec.getId())) return false;
            if (mod.startsWith("beltelin_connection") && !mod.equals(spec.getId())) return false;
        }
        return true;
    }

    /**
     * Returns true only if the loadout is enabled and at least one instruction affects OP costs;
     * an empty loadout gives false.
     */
    public boolean affectsOPCosts() {
        InstructionsManager m = InstructionsManager.getInstance();
        if (!m.getLoadout(spec.getId()).isEnabled) return false;

        for (Instruction ins : getInstructions()) {
            if (ins.affectsOPCosts()) return true;
        }
        return false;
    }

    /**
     * Fetched fresh from the manager on every call and keyed by this hullmod's spec id.
     */
    public ArrayList<Instruction> getInstructions() {
        return InstructionsManager.getInstance().getInstructionsForLoadout(spec.getId());
    }
}
