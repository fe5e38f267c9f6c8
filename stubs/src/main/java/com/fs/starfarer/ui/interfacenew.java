// Stand-in for the game's internal UI panel class that the management tab shell extends.
package com.fs.starfarer.ui;


public class interfacenew extends standin.Panel {
    public interfacenew(float width, float height) { super(width, height); }
}
