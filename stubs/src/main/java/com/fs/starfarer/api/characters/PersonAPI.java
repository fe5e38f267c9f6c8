// Stand-in for the game's API type com.fs.starfarer.api.characters.PersonAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.characters;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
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
