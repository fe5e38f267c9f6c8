// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.loading;

import com.fs.starfarer.api.combat.*;

public interface HullModSpecAPI {
    String getId();
    int getFrigateCost();
    int getCostFor(ShipAPI.HullSize size);
    String getSpriteName();
    String getDisplayName();
    String getManufacturer();
    String getDescriptionFormat();
    HullModEffect getEffect();
}
