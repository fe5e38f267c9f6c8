// Stand-in for the game's API type com.fs.starfarer.api.combat.EveryFrameCombatPlugin: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.combat;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.input.*;

public interface EveryFrameCombatPlugin {
    void init(CombatEngineAPI engine);
    void advance(float amount, List<InputEventAPI> events);
}
