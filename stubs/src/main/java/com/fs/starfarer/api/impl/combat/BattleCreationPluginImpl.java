// Stand-in for the game's API type com.fs.starfarer.api.impl.combat.BattleCreationPluginImpl: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.impl.combat;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.mission.*;

public class BattleCreationPluginImpl implements BattleCreationPlugin {
    public void initBattle(BattleCreationContext context, MissionDefinitionAPI loader) {}
}
