// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;


public enum FleetAssignment { ATTACK_LOCATION, DEFEND_LOCATION, GO_TO_LOCATION, ORBIT_PASSIVE }
