// Stand-in for the game's API type com.fs.starfarer.api.loading.HullModSpecAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.loading;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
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
