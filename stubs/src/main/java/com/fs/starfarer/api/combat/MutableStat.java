// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;

import java.util.*;

public class MutableStat {
    private float base;
    private final Map<String, float[]> mods = new LinkedHashMap<>(); // source -> {flat, percent, mult}
    public MutableStat(float base) { this.base = base; }
    private float[] mod(String source) { return mods.computeIfAbsent(source, k -> new float[] {0f, 0f, 1f}); }
    public void modifyFlat(String source, float value) { mod(source)[0] = value; }
    /**
     * The description is dropped here, in both overloads that take one; the game's class keeps it
     * with the modifier for display.
     */
    public void modifyFlat(String source, float value, String desc) { modifyFlat(source, value); }
    public void modifyPercent(String source, float value) { mod(source)[1] = value; }
    public void modifyMult(String source, float value) { mod(source)[2] = value; }
    public void modifyMult(String source, float value, String desc) { modifyMult(source, value); }
    public void unmodify(String source) { mods.remove(source); }
    public void setBaseValue(float base) { this.base = base; }
    public float getModifiedValue() {
        float flat = 0f, percent = 0f, mult = 1f;
        for (float[] m : mods.values()) { flat += m[0]; percent += m[1]; mult *= m[2]; }
        return (base + flat) * (1f + percent / 100f) * mult;
    }
}
