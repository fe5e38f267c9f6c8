// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.campaign.*;

public interface PersonAPI {
    String getId();
    void setId(String id);
    void setImportance(PersonImportance importance);
    void setVoice(String voice);
    void setFaction(String factionId);
    void setGender(FullName.Gender gender);
    void setRankId(String rank);
    void setPostId(String post);
    FullName getName();
    void setPortraitSprite(String sprite);
}
