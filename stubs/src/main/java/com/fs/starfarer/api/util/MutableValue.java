// Stand-in for the game's API type com.fs.starfarer.api.util.MutableValue: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.util;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public class MutableValue {
    private float value;
    public MutableValue(float value) { this.value = value; }
    public float get() { return value; }
    public void add(float amount) { value += amount; }
    public void subtract(float amount) { value -= amount; }
}
