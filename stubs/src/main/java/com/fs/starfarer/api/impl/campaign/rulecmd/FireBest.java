// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.rulecmd.FireBest: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.impl.campaign.rulecmd;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.campaign.rules.*;

public class FireBest {
    /** Fires the best matching row of data/campaign/rules.csv for the trigger. */
    public static boolean fire(String ruleId, InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap, String trigger) {
        return standin.Rules.fire(dialog, memoryMap, trigger);
    }
}
