// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.rulecmd.salvage.MarketCMD: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.impl.campaign.rulecmd.salvage;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.campaign.*;

public class MarketCMD {
    /** Plain stand-in: nothing is drawn. */
    public static void addBombardVisual(SectorEntityToken target) {}
}
