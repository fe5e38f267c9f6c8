/*
 * Rule command that switches on the mod's systems for the player. It unlocks one loadout hullmod,
 * registers new Liminality and crisis intel items, posts a message that opens the intel tab, and
 * makes sure a monthly cost listener is registered. Each run creates new intel objects; only the
 * listener is guarded against repeats.
 */
package beltelin.rules;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.comm.CommMessageAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.impl.campaign.intel.BaseIntelPlugin;
import com.fs.starfarer.api.impl.campaign.intel.MessageIntel;
import com.fs.starfarer.api.impl.campaign.rulecmd.BaseCommandPlugin;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.List;
import java.util.Map;

import beltelin.LGlobals;
import beltelin.BeltelinStrings;
import beltelin.instructions.InstructionsManager;
import beltelin.instructions.InstructionsMonthlyCost;
import beltelin.intel.BeltelinCrisisIntel;
import beltelin.intel.LiminalityIntel;

public class Beltelin_EnableHullmods extends BaseCommandPlugin {

    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {

        // Takes whichever id the collection's iterator yields first; an empty collection throws
        // NoSuchElementException here.
        String loadoutId = InstructionsManager.getInstance().getLoadoutIds().iterator().next();
        // Add the Beltelin mod
        Global.getSector().getCharacterData().addHullMod(loadoutId);

        // Create the liminality intel
        LiminalityIntel intel = new LiminalityIntel();
        Global.getSector().getIntelManager().addIntel(intel, true);

        // Create the crisis intel
        BeltelinCrisisIntel crisisIntel = new BeltelinCrisisIntel();
        Global.getSector().getIntelManager().addIntel(crisisIntel, true);
        // postInit is called only after the crisis intel has been added to the intel manager.
        crisisIntel.postInit();

        // Create the intel message about it
        MessageIntel mi = new MessageIntel("Liminality enabled", LGlobals.liminalityColor);
        mi.addLine(BeltelinStrings.intel("msg_liminality_enabled"), Misc.getTextColor(), new String[]{"临界体", "Beltelin tab"}, new Color[]{LGlobals.liminalityColor, Misc.getPositiveHighlightColor()});
        mi.setIcon(Global.getSettings().getSpriteName("icons", "beltelin_intel_research"));
        mi.setSound(BaseIntelPlugin.getSoundStandardPosting());
        Global.getSector().getCampaignUI().addMessage(mi, CommMessageAPI.MessageClickAction.INTEL_TAB, null);

        // The check by class means repeated runs leave a single InstructionsMonthlyCost listener
        // registered.
        if (!Global.getSector().getListenerManager().hasListenerOfClass(InstructionsMonthlyCost.class)) {
            Global.getSector().getListenerManager().addListener(new InstructionsMonthlyCost());
        }

        return true;
    }
}
