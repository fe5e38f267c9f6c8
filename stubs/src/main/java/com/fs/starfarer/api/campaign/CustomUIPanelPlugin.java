// Stand-in for the game's API type com.fs.starfarer.api.campaign.CustomUIPanelPlugin: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.campaign;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.input.*;
import com.fs.starfarer.api.ui.*;

public interface CustomUIPanelPlugin {
    void positionChanged(PositionAPI position);
    void renderBelow(float alphaMult);
    void render(float alphaMult);
    void advance(float amount);
    void processInput(List<InputEventAPI> events);
    void buttonPressed(Object buttonId);
}
