// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;


public interface ArmorGridAPI {
    float[][] getGrid();
    float getArmorValue(int x, int y);
    void setArmorValue(int x, int y, float value);
    float getMaxArmorInCell();
}
