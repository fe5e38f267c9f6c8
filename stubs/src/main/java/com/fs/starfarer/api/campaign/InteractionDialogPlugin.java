// Stand-in for the game's API type com.fs.starfarer.api.campaign.InteractionDialogPlugin: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.campaign;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.campaign.rules.*;
import com.fs.starfarer.api.combat.*;

public interface InteractionDialogPlugin {
    void init(InteractionDialogAPI dialog);
    void optionSelected(String optionText, Object optionData);
    void optionMousedOver(String optionText, Object optionData);
    void advance(float amount);
    void backFromEngagement(EngagementResultAPI battleResult);
    Object getContext();
    Map<String, MemoryAPI> getMemoryMap();
}
