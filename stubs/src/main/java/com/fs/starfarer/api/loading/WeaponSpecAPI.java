// Stand-in for the game's API type com.fs.starfarer.api.loading.WeaponSpecAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.loading;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.characters.*;
import com.fs.starfarer.api.combat.*;

public interface WeaponSpecAPI {
    WeaponAPI.WeaponSize getSize();
    EnumSet<WeaponAPI.AIHints> getAIHints();
    Set<String> getTags();
    WeaponAPI.WeaponType getType();
    float getOrdnancePointCost(MutableCharacterStatsAPI stats);
    Object getProjectileSpec();
    String getWeaponId();
}
