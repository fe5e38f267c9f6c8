// Stand-in for the game's API type com.fs.starfarer.api.campaign.BaseCustomUIPanelPlugin: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.campaign;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.input.*;
import com.fs.starfarer.api.ui.*;

public class BaseCustomUIPanelPlugin implements CustomUIPanelPlugin {
    public void positionChanged(PositionAPI position) {}
    public void renderBelow(float alphaMult) {}
    public void render(float alphaMult) {}
    public void advance(float amount) {}
    public void processInput(List<InputEventAPI> events) {}
    public void buttonPressed(Object buttonId) {}
}
