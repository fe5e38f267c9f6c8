// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;


public enum PersonImportance { VERY_LOW, LOW, MEDIUM, HIGH, VERY_HIGH }
