// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat.listeners;

import com.fs.starfarer.api.combat.*;

public interface DamageListener {
    void reportDamageApplied(Object source, CombatEntityAPI target, ApplyDamageResultAPI result);
}
