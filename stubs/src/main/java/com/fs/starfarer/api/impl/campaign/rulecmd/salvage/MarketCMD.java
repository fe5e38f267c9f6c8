// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign.rulecmd.salvage;

import com.fs.starfarer.api.campaign.*;

public class MarketCMD {
    /** Plain stand-in: nothing is drawn. */
    public static void addBombardVisual(SectorEntityToken target) {}
}
