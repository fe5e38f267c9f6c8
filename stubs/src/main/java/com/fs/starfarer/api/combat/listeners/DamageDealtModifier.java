// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat.listeners;

import org.lwjgl.util.vector.Vector2f;
import com.fs.starfarer.api.combat.*;

public interface DamageDealtModifier {
    String modifyDamageDealt(Object param, CombatEntityAPI target, DamageAPI damage, Vector2f point, boolean shieldHit);
}
