// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.ui;


public enum CutStyle { NONE, TOP, BOTTOM, ALL, TL_BR, TR_BL }
