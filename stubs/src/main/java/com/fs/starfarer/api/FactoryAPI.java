// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.econ.*;
import com.fs.starfarer.api.characters.*;

public interface FactoryAPI {
    PersonAPI createPerson();
    MarketAPI createMarket(String id, String name, int size);
}
