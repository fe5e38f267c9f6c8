// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.ui;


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
