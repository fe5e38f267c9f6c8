/*
 * Rule condition that passes only when the crisis intel exists and its canFightBoss check returns
 * true; with no crisis intel it fails.
 */
package beltelin.rules;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.impl.campaign.rulecmd.BaseCommandPlugin;
import com.fs.starfarer.api.util.Misc;

import java.util.List;
import java.util.Map;

import beltelin.intel.BeltelinCrisisIntel;


/**
 * Can fight the final boss
 */
public class Beltelin_CanFightBoss extends BaseCommandPlugin {

    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        BeltelinCrisisIntel intel = BeltelinCrisisIntel.getIntel();
        if (intel == null) return false;

        return intel.canFightBoss();
    }
}
