// Stand-in for the game's API type com.fs.starfarer.api.ui.Fonts: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.ui;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public class Fonts {
    public static final String DEFAULT_SMALL = "graphics/fonts/default_small.fnt";
}
