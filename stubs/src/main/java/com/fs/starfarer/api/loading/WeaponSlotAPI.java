// Stand-in for the game's API type com.fs.starfarer.api.loading.WeaponSlotAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.loading;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.combat.*;

public interface WeaponSlotAPI {
    boolean isDecorative();
    boolean isBuiltIn();
    boolean isSystemSlot();
    WeaponAPI.WeaponType getWeaponType();
    String getId();
    WeaponAPI.WeaponSize getSlotSize();
}
