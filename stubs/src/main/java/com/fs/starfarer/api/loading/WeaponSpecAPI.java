// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.loading;

import java.util.*;
import com.fs.starfarer.api.characters.*;
import com.fs.starfarer.api.combat.*;

public interface WeaponSpecAPI {
    WeaponAPI.WeaponSize getSize();
    EnumSet<WeaponAPI.AIHints> getAIHints();
    Set<String> getTags();
    WeaponAPI.WeaponType getType();
    float getOrdnancePointCost(MutableCharacterStatsAPI stats);
    String getWeaponId();
}
