// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.util;


public class MutableValue {
    private float value;
    public MutableValue(float value) { this.value = value; }
    public float get() { return value; }
    public void add(float amount) { value += amount; }
    public void subtract(float amount) { value -= amount; }
}
