// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign.procgen;


public class StarSystemGenerator {
    public enum StarSystemType { SINGLE, DEEP_SPACE, NEBULA }
}
