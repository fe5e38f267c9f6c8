// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.fleet;


public interface RepairTrackerAPI {
    void setCR(float cr);
}
