// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;

import java.util.*;
import com.fs.starfarer.api.loading.*;

public interface ShipHullSpecAPI {
    enum ShipTypeHints { UNBOARDABLE, STATION, HIDE_IN_CODEX, SHIP_WITH_MODULES, CARRIER }
    String getHullId();
    ShipAPI.HullSize getHullSize();
    Map<String, String> getBuiltInWeapons();
    List<WeaponSlotAPI> getAllWeaponSlotsCopy();
}
