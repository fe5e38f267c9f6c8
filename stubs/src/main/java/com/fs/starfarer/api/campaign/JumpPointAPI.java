// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;


public interface JumpPointAPI extends SectorEntityToken {
    SectorEntityToken getDestinationVisualEntity();
    void setName(String name);
}
