// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;


public enum DamageType { KINETIC, HIGH_EXPLOSIVE, FRAGMENTATION, ENERGY, OTHER }
