// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;

import java.util.*;
import com.fs.starfarer.api.fleet.*;

public interface FleetDataAPI {
    List<FleetMemberAPI> getMembersListCopy();
    void sort();
    void setSyncNeeded();
    void syncIfNeeded();
    FleetMemberAPI addFleetMember(String variantId);
}
