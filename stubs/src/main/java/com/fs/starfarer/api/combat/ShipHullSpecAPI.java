// Stand-in for the game's API type com.fs.starfarer.api.combat.ShipHullSpecAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.combat;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.loading.*;

public interface ShipHullSpecAPI {
    enum ShipTypeHints { UNBOARDABLE, STATION, HIDE_IN_CODEX, SHIP_WITH_MODULES, CARRIER }
    String getHullId();
    ShipAPI.HullSize getHullSize();
    Map<String, String> getBuiltInWeapons();
    List<WeaponSlotAPI> getAllWeaponSlotsCopy();
}
