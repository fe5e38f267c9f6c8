// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.combat.*;

public interface MutableCharacterStatsAPI {
    MutableStat getCommandPoints();
}
