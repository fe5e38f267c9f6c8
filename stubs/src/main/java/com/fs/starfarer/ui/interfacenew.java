// Stand-in for the game's internal UI panel class that the management tab shell extends.
package com.fs.starfarer.ui;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public class interfacenew extends standin.Panel {
    public interfacenew(float width, float height) { super(width, height); }
}
