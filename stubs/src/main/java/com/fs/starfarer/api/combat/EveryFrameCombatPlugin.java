// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;

import java.util.*;
import com.fs.starfarer.api.input.*;

public interface EveryFrameCombatPlugin {
    void init(CombatEngineAPI engine);
    void advance(float amount, List<InputEventAPI> events);
}
