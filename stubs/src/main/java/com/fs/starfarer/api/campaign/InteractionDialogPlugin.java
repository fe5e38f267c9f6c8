// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;

import java.util.*;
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
