// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;

import java.util.*;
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
