// Stand-in for the game's API type com.fs.starfarer.api.util.Pair: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.util;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public class Pair<A, B> {
    public A one;
    public B two;
    public Pair(A one, B two) { this.one = one; this.two = two; }
}
