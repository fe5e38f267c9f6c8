// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign.rulecmd;

import java.util.*;
import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.campaign.rules.*;

public class FireBest {
    /** Fires the best matching row of data/campaign/rules.csv for the trigger. */
    public static boolean fire(String ruleId, InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap, String trigger) {
        return standin.Rules.fire(dialog, memoryMap, trigger);
    }
}
