// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.combat;

import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.mission.*;

public class BattleCreationPluginImpl implements BattleCreationPlugin {
    public void initBattle(BattleCreationContext context, MissionDefinitionAPI loader) {}
}
