// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.rulecmd.BaseCommandPlugin: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.impl.campaign.rulecmd;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.campaign.rules.*;
import com.fs.starfarer.api.util.*;

public abstract class BaseCommandPlugin {
    public abstract boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap);
}
