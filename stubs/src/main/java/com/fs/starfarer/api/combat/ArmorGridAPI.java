// Stand-in for the game's API type com.fs.starfarer.api.combat.ArmorGridAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.combat;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public interface ArmorGridAPI {
    float[][] getGrid();
    float getArmorValue(int x, int y);
    void setArmorValue(int x, int y, float value);
    float getMaxArmorInCell();
}
