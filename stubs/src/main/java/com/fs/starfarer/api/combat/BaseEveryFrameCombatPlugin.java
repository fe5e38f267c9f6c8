// Stand-in for the game's API type com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.combat;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.input.*;

public class BaseEveryFrameCombatPlugin implements EveryFrameCombatPlugin {
    public void init(CombatEngineAPI engine) {}
    public void advance(float amount, List<InputEventAPI> events) {}
}
