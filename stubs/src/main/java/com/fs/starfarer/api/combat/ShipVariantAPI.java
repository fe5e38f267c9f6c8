// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.combat;

import java.util.*;
import com.fs.starfarer.api.loading.*;

public interface ShipVariantAPI {
    ShipAPI.HullSize getHullSize();
    Collection<String> getHullMods();
    List<String> getModuleSlots();
    ShipVariantAPI getModuleVariant(String slotId);
    void setModuleVariant(String slotId, ShipVariantAPI variant);
    ShipHullSpecAPI getHullSpec();
    String getWeaponId(String slotId);
    void addMod(String id);
    void addPermaMod(String id);
    void removePermaMod(String id);
    void addTag(String tag);
    Collection<String> getTags();
    void addWeapon(String slotId, String weaponId);
    void clear();
    void clearSlot(String slotId);
    ShipVariantAPI clone();
    EnumSet<ShipHullSpecAPI.ShipTypeHints> getHints();
    String getHullVariantId();
    void setHullVariantId(String id);
    List<String> getNonBuiltInWeaponSlots();
    int getNumFluxCapacitors();
    void setNumFluxCapacitors(int n);
    int getNumFluxVents();
    void setNumFluxVents(int n);
    WeaponSlotAPI getSlot(String slotId);
    Map<String, String> getStationModules();
    List<String> getWings();
    void setWingId(int index, String wingId);
    void setHullSpecAPI(ShipHullSpecAPI spec);
    void setSource(VariantSource source);
}
