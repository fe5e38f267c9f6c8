// Stand-in for the game's API type com.fs.starfarer.api.ui.CustomPanelAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.ui;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.campaign.*;

public interface CustomPanelAPI extends UIPanelAPI {
    CustomPanelAPI createCustomPanel(float width, float height, CustomUIPanelPlugin plugin);
    TooltipMakerAPI createUIElement(float width, float height, boolean withScroller);
    PositionAPI addUIElement(TooltipMakerAPI element);
    CustomUIPanelPlugin getPlugin();
}
