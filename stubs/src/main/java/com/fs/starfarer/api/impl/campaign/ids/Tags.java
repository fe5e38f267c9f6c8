// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.ids.Tags: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.impl.campaign.ids;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public class Tags {
    public static final String UNBOARDABLE = "unboardable";
}
