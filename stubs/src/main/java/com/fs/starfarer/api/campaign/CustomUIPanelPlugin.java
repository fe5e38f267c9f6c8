// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;

import java.util.*;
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
