// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;

import java.util.*;
import com.fs.starfarer.api.util.*;

public interface CargoAPI {
    MutableValue getCredits();
    float getSupplies();
    float getCommodityQuantity(String id);
    List<CargoStackAPI> getStacksCopy();
    void addFromStack(CargoStackAPI stack);
}
