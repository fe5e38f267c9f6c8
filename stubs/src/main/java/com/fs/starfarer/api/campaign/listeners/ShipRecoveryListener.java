// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign.listeners;

import java.util.*;
import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.fleet.*;

public interface ShipRecoveryListener {
    void reportShipsRecovered(List<FleetMemberAPI> ships, InteractionDialogAPI dialog);
}
