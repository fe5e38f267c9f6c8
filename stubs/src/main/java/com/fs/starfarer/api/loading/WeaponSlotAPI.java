// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.loading;

import com.fs.starfarer.api.combat.*;

public interface WeaponSlotAPI {
    boolean isDecorative();
    boolean isBuiltIn();
    boolean isSystemSlot();
    WeaponAPI.WeaponType getWeaponType();
    String getId();
    WeaponAPI.WeaponSize getSlotSize();
}
