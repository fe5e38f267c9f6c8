// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign.rulecmd.salvage;


public class FleetAdvanceScript {
}
