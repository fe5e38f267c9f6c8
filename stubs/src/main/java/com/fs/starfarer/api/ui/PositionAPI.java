// Stand-in for the game's API type com.fs.starfarer.api.ui.PositionAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.ui;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public interface PositionAPI {
    PositionAPI inTL(float x, float y);
    PositionAPI inTR(float x, float y);
    PositionAPI inBR(float x, float y);
    PositionAPI inBL(float x, float y);
    PositionAPI rightOfTop(UIComponentAPI other, float pad);
    PositionAPI setXAlignOffset(float x);
    PositionAPI setYAlignOffset(float y);
    PositionAPI setSize(float width, float height);
    float getX();
    float getY();
    float getWidth();
    float getHeight();
}
