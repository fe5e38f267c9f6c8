// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.loading;

import java.util.*;
import com.fs.starfarer.api.combat.*;

public interface FighterWingSpecAPI {
    Set<String> getTags();
    float getOpCost(MutableShipStatsAPI stats);
    String getId();
}
