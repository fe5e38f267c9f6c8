// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign;

import java.util.*;
import com.fs.starfarer.api.*;
import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.campaign.rules.*;
import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.impl.campaign.rulecmd.*;

public class RuleBasedInteractionDialogPluginImpl implements InteractionDialogPlugin {
    private final String initialTrigger;
    private InteractionDialogAPI dialog;
    private final Map<String, MemoryAPI> memoryMap = new HashMap<>();
    public RuleBasedInteractionDialogPluginImpl() { this(null); }
    public RuleBasedInteractionDialogPluginImpl(String initialTrigger) { this.initialTrigger = initialTrigger; }
    public String getInitialTrigger() { return initialTrigger; }
    public void init(InteractionDialogAPI dialog) {
        this.dialog = dialog;
        // Only global memory is set here, and local is made on the first option; the game's plugin
        // also fills local, entity, faction and player memory at init.
        memoryMap.put("global", Global.getSector().getMemoryWithoutUpdate());
        if (initialTrigger != null) FireBest.fire(null, dialog, memoryMap, initialTrigger);
    }
    /** As the game does: the option's id goes into $option and DialogOptionSelected fires. */
    public void optionSelected(String optionText, Object optionData) {
        memoryMap.computeIfAbsent("local", k -> new standin.Memory()).set("$option", optionData);
        FireBest.fire(null, dialog, memoryMap, "DialogOptionSelected");
    }
    public void optionMousedOver(String optionText, Object optionData) {}
    public void advance(float amount) {}
    public void backFromEngagement(EngagementResultAPI battleResult) {}
    public Object getContext() { return null; }
    public Map<String, MemoryAPI> getMemoryMap() { return memoryMap; }
}
