// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api;

import java.util.*;
import org.json.*;
import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.graphics.*;
import com.fs.starfarer.api.loading.*;
import com.fs.starfarer.api.ui.*;

public interface SettingsAPI {
    String getString(String category, String key);
    String getSpriteName(String category, String key);
    SpriteAPI getSprite(String filename);
    SpriteAPI getSprite(String category, String key);
    float getFloat(String key);
    int getInt(String key);
    ModManagerAPI getModManager();
    List<HullModSpecAPI> getAllHullModSpecs();
    HullModSpecAPI getHullModSpec(String id);
    int computeNumFighterBays(ShipVariantAPI variant);
    ShipVariantAPI getVariant(String id);
    List<String> getAllVariantIds();
    List<WeaponSpecAPI> getAllWeaponSpecs();
    List<FighterWingSpecAPI> getAllFighterWingSpecs();
    JSONArray getMergedSpreadsheetDataForMod(String idColumn, String path, String masterMod) throws java.io.IOException, JSONException;
    boolean fileExistsInCommon(String name);
    String readTextFileFromCommon(String name) throws java.io.IOException;
    void writeTextFileToCommon(String name, String data) throws java.io.IOException;
    CustomPanelAPI createCustom(float width, float height, CustomUIPanelPlugin plugin);
}
