// Stand-in for the game's ship variants and hull specs: plain objects that keep their hull mods, weapons, modules and tags.
package standin;

import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.loading.VariantSource;
import com.fs.starfarer.api.loading.WeaponSlotAPI;

import java.util.*;

public class Variant implements ShipVariantAPI {
    public static class Hull implements ShipHullSpecAPI {
        public final String id;
        public final ShipAPI.HullSize size;
        public final Map<String, String> builtIns = new HashMap<>();
        public final List<WeaponSlotAPI> slots = new ArrayList<>();
        public Hull(String id, ShipAPI.HullSize size) { this.id = id; this.size = size; }
        public String getHullId() { return id; }
        public ShipAPI.HullSize getHullSize() { return size; }
        public Map<String, String> getBuiltInWeapons() { return builtIns; }
        public List<WeaponSlotAPI> getAllWeaponSlotsCopy() { return new ArrayList<>(slots); }
    }

    public String id;
    public Hull hull;
    public final Set<String> hullMods = new LinkedHashSet<>(), permaMods = new LinkedHashSet<>(), tags = new LinkedHashSet<>();
    public final Map<String, String> weapons = new LinkedHashMap<>(), stationModules = new LinkedHashMap<>();
    public final Map<String, ShipVariantAPI> modules = new LinkedHashMap<>();
    public final List<String> wings = new ArrayList<>();
    public final EnumSet<ShipHullSpecAPI.ShipTypeHints> hints = EnumSet.noneOf(ShipHullSpecAPI.ShipTypeHints.class);
    public int capacitors, vents;
    public VariantSource source = VariantSource.STOCK;

    /**
     * The hull id here is the variant id with "_variant" dropped, not a separate hull spec's id.
     */
    public Variant(String id, ShipAPI.HullSize size) { this.id = id; this.hull = new Hull(id.replace("_variant", ""), size); }

    /** Adds a weapon slot to the hull. */
    public Specs.Weapon slot(String slotId, WeaponAPI.WeaponType type, WeaponAPI.WeaponSize size) {
        Specs.Weapon s = new Specs.Weapon(slotId, type, size);
        hull.slots.add(s);
        return s;
    }

    public ShipAPI.HullSize getHullSize() { return hull.size; }
    public Collection<String> getHullMods() { return hullMods; }
    public List<String> getModuleSlots() { return new ArrayList<>(modules.keySet()); }
    public ShipVariantAPI getModuleVariant(String slotId) { return modules.get(slotId); }
    public void setModuleVariant(String slotId, ShipVariantAPI variant) { modules.put(slotId, variant); }
    public ShipHullSpecAPI getHullSpec() { return hull; }
    public String getWeaponId(String slotId) { return weapons.get(slotId); }
    public void addMod(String id) { hullMods.add(id); }
    public void addPermaMod(String id) { hullMods.add(id); permaMods.add(id); }
    public void removePermaMod(String id) { hullMods.remove(id); permaMods.remove(id); }
    public void addTag(String tag) { tags.add(tag); }
    public Collection<String> getTags() { return tags; }
    public void addWeapon(String slotId, String weaponId) { weapons.put(slotId, weaponId); }
    public void clear() { hullMods.removeIf(m -> !permaMods.contains(m)); weapons.clear(); wings.clear(); capacitors = 0; vents = 0; }
    public void clearSlot(String slotId) { weapons.remove(slotId); }
    public Variant clone() {
        Variant v = new Variant(id, hull.size);
        v.hull = hull;
        v.hullMods.addAll(hullMods); v.permaMods.addAll(permaMods); v.tags.addAll(tags);
        v.weapons.putAll(weapons); v.stationModules.putAll(stationModules); v.modules.putAll(modules);
        v.wings.addAll(wings); v.hints.addAll(hints);
        v.capacitors = capacitors; v.vents = vents; v.source = source;
        return v;
    }
    public EnumSet<ShipHullSpecAPI.ShipTypeHints> getHints() { return hints; }
    public String getHullVariantId() { return id; }
    public void setHullVariantId(String id) { this.id = id; }
    public List<String> getNonBuiltInWeaponSlots() {
        List<String> out = new ArrayList<>();
        for (WeaponSlotAPI s : hull.slots) if (!s.isBuiltIn() && !s.isDecorative() && !s.isSystemSlot() && s.getWeaponType() != WeaponAPI.WeaponType.LAUNCH_BAY) out.add(s.getId());
        return out;
    }
    public int getNumFluxCapacitors() { return capacitors; }
    public void setNumFluxCapacitors(int n) { capacitors = n; }
    public int getNumFluxVents() { return vents; }
    public void setNumFluxVents(int n) { vents = n; }
    public WeaponSlotAPI getSlot(String slotId) { for (WeaponSlotAPI s : hull.slots) if (s.getId().equals(slotId)) return s; return null; }
    public Map<String, String> getStationModules() { return stationModules; }
    public List<String> getWings() { return wings; }
    public void setWingId(int index, String wingId) { while (wings.size() <= index) wings.add(null); wings.set(index, wingId); }
    public void setHullSpecAPI(ShipHullSpecAPI spec) { hull = (Hull) spec; }
    public void setSource(VariantSource source) { this.source = source; }
}
