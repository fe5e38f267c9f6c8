// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;


public class StatBonus {
    private final MutableStat stat = new MutableStat(0f);
    public void modifyFlat(String source, float value) { stat.modifyFlat(source, value); }
    public void modifyPercent(String source, float value) { stat.modifyPercent(source, value); }
    public void modifyMult(String source, float value) { stat.modifyMult(source, value); }
    public void modifyMult(String source, float value, String desc) { stat.modifyMult(source, value); }
    public void unmodify(String source) { stat.unmodify(source); }
    /** The bonus applied to a base value. */
    public float computeEffective(float base) { stat.setBaseValue(base); return stat.getModifiedValue(); }
}
