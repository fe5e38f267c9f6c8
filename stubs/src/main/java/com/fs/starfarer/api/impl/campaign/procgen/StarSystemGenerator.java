// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.procgen.StarSystemGenerator: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.impl.campaign.procgen;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public class StarSystemGenerator {
    public enum StarSystemType { SINGLE, DEEP_SPACE, NEBULA }
}
