// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;


public interface FactionAPI {
    String getId();
    boolean isNeutralFaction();
    boolean isPlayerFaction();
    void setRelationship(String factionId, RepLevel level);
}
