// Stand-in for the game's API type com.fs.starfarer.api.FactoryAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.campaign.econ.*;
import com.fs.starfarer.api.characters.*;

public interface FactoryAPI {
    PersonAPI createPerson();
    MarketAPI createMarket(String id, String name, int size);
}
