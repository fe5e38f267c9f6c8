// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.graphics;


public interface SpriteAPI {
    float getWidth();
    float getHeight();
    float getTexX();
    float getTexY();
    float getTexWidth();
    float getTexHeight();
    void setTexX(float x);
    void setTexY(float y);
    void setTexWidth(float w);
    void setTexHeight(float h);
    void setSize(float w, float h);
    void setAlphaMult(float alphaMult);
    void render(float x, float y);
    void renderRegion(float x, float y, float tx, float ty, float tw, float th);
}
