// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.ui;


public enum Alignment { LMID, MID, RMID, TL, TMID, TR, BL, BMID, BR }
