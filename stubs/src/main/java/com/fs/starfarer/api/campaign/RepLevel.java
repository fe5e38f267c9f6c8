// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;


public enum RepLevel { VENGEFUL, HOSTILE, INHOSPITABLE, SUSPICIOUS, NEUTRAL, FAVORABLE, WELCOMING, FRIENDLY, COOPERATIVE }
