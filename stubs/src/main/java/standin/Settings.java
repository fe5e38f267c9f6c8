// Stand-in for the game's settings: reads the mod's own data files (strings, settings, hull mods, CSVs) from the mod folder.
package standin;

import com.fs.starfarer.api.ModManagerAPI;
import com.fs.starfarer.api.SettingsAPI;
import com.fs.starfarer.api.campaign.CustomUIPanelPlugin;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.HullModEffect;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.loading.FighterWingSpecAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public class Settings implements SettingsAPI, ModManagerAPI {
    public final Path root, common;
    public final JSONObject strings, settings;
    /**
     * A fixed set here; the game answers from the mods the player has enabled.
     */
    public final Set<String> enabledMods = new HashSet<>(Arrays.asList("beltelin", "lunalib", "lw_console"));
    private final Map<String, HullModSpecAPI> hullMods = new LinkedHashMap<>();
    public final List<WeaponSpecAPI> weaponSpecs = new ArrayList<>();
    public final List<FighterWingSpecAPI> wingSpecs = new ArrayList<>();
    /** Variants the game would load from the mod's or other mods' files, by id. */
    public final Map<String, ShipVariantAPI> variants = new HashMap<>();

    /** root is the mod folder; common is the folder that holds the game's common files. */
    public Settings(Path root, Path common) throws Exception {
        this.root = root;
        this.common = common;
        strings = new JSONObject(read(root.resolve("data/strings/strings.json")));
        settings = new JSONObject(read(root.resolve("data/config/settings.json")));
        // Only this mod's hull mods are loaded here, while the game also has vanilla ones and
        // those of other mods.
        JSONArray rows = getMergedSpreadsheetDataForMod("id", "data/hullmods/hull_mods.csv", "beltelin");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            HullModEffect effect = (HullModEffect) Class.forName(row.getString("script")).getDeclaredConstructor().newInstance();
            Map<ShipAPI.HullSize, Integer> costs = Map.of(ShipAPI.HullSize.FRIGATE, row.optInt("cost_frigate"), ShipAPI.HullSize.DESTROYER, row.optInt("cost_dest"),
                    ShipAPI.HullSize.CRUISER, row.optInt("cost_cruiser"), ShipAPI.HullSize.CAPITAL_SHIP, row.optInt("cost_capital"));
            Specs.HullMod spec = new Specs.HullMod(row.getString("id"), row.getString("name"), costs,
                    row.optString("tech/manufacturer"), row.optString("desc"), row.optString("sprite"), effect);
            if (effect instanceof BaseHullMod) ((BaseHullMod) effect).init(spec);
            hullMods.put(spec.getId(), spec);
        }
        // Plain vanilla content: a weapon of each size and mount, a bursting ballistic, a fighter wing.
        for (WeaponAPI.WeaponSize size : WeaponAPI.WeaponSize.values()) {
            for (WeaponAPI.WeaponType type : List.of(WeaponAPI.WeaponType.BALLISTIC, WeaponAPI.WeaponType.ENERGY, WeaponAPI.WeaponType.MISSILE))
                weaponSpecs.add(new Specs.ProjectileWeapon("plain_" + size + "_" + type, type, size, 1));
            weaponSpecs.add(new Specs.ProjectileWeapon("plain_" + size + "_burst", WeaponAPI.WeaponType.BALLISTIC, size, 4));
        }
        wingSpecs.add(new Specs.Weapon("plain_wing", WeaponAPI.WeaponType.LAUNCH_BAY, WeaponAPI.WeaponSize.SMALL));
    }

    static String read(Path p) throws IOException { return new String(Files.readAllBytes(p), StandardCharsets.UTF_8); }

    public String getString(String category, String key) {
        JSONObject cat = strings.optJSONObject(category);
        if (cat == null || !cat.has(key)) throw new RuntimeException("String not found: " + category + "." + key);
        return cat.getString(key);
    }
    public String getSpriteName(String category, String key) {
        JSONObject cat = settings.getJSONObject("graphics").optJSONObject(category);
        if (cat == null || !cat.has(key)) throw new RuntimeException("Sprite not found: " + category + "." + key);
        return cat.getString(key);
    }
    public SpriteAPI getSprite(String filename) { return new Specs.Sprite(filename); }
    public SpriteAPI getSprite(String category, String key) { return new Specs.Sprite(getSpriteName(category, key)); }
    public float getFloat(String key) { return (float) settings.getDouble(key); }
    public int getInt(String key) { return settings.getInt(key); }
    public ModManagerAPI getModManager() { return this; }
    public boolean isModEnabled(String id) { return enabledMods.contains(id); }
    public List<HullModSpecAPI> getAllHullModSpecs() { return new ArrayList<>(hullMods.values()); }
    public HullModSpecAPI getHullModSpec(String id) { return hullMods.get(id); }
    /**
     * Counts launch-bay slots only; the game also counts bays added through the ship's stats, as
     * some hull mods do.
     */
    public int computeNumFighterBays(ShipVariantAPI variant) { return (int) variant.getHullSpec().getAllWeaponSlotsCopy().stream().filter(s -> s.getWeaponType() == WeaponAPI.WeaponType.LAUNCH_BAY).count(); }
    /** A vanilla variant: a plain hull of the size its id names (a cruiser otherwise), with six weapon slots and a bay. */
    public ShipVariantAPI getVariant(String id) {
        // Any id not in variants gets a made-up hull here, whereas the game only gives variants
        // loaded from data files.
        if (variants.containsKey(id)) return variants.get(id);
        ShipAPI.HullSize size = ShipAPI.HullSize.CRUISER;
        for (ShipAPI.HullSize s : ShipAPI.HullSize.values()) if (id.equals("plain_" + s)) size = s;
        Variant v = new Variant(id, size);
        WeaponAPI.WeaponType[] types = {WeaponAPI.WeaponType.BALLISTIC, WeaponAPI.WeaponType.ENERGY, WeaponAPI.WeaponType.MISSILE};
        for (int i = 0; i < 6; i++) v.slot("WS " + i, types[i % 3], WeaponAPI.WeaponSize.MEDIUM);
        v.slot("LB 0", WeaponAPI.WeaponType.LAUNCH_BAY, WeaponAPI.WeaponSize.MEDIUM);
        return v;
    }
    public List<String> getAllVariantIds() {
        List<String> ids = new ArrayList<>();
        for (ShipAPI.HullSize s : ShipAPI.HullSize.values()) ids.add("plain_" + s);
        ids.addAll(variants.keySet());
        return ids;
    }
    public List<WeaponSpecAPI> getAllWeaponSpecs() { return weaponSpecs; }
    public List<FighterWingSpecAPI> getAllFighterWingSpecs() { return wingSpecs; }

    /** Spreadsheets already read, by path: the mod's files do not change while it runs. */
    private final Map<String, JSONArray> spreadsheets = new HashMap<>();

    /**
     * Reads only this mod's file and ignores idColumn and masterMod; the game merges the file of
     * every enabled mod that has one, matching rows by idColumn.
     */
    public JSONArray getMergedSpreadsheetDataForMod(String idColumn, String path, String masterMod) throws IOException {
        JSONArray cached = spreadsheets.get(path);
        if (cached == null) spreadsheets.put(path, cached = readSpreadsheet(path));
        return cached;
    }

    /** Reads the CSV as the game does: one JSON object per row, keyed by the header. */
    private JSONArray readSpreadsheet(String path) throws IOException {
        List<List<String>> rows = parseCsv(read(root.resolve(path)));
        JSONArray out = new JSONArray();
        List<String> header = rows.get(0);
        for (List<String> row : rows.subList(1, rows.size())) {
            if (row.isEmpty() || row.get(0).startsWith("#") || row.stream().allMatch(String::isEmpty)) continue;
            JSONObject o = new JSONObject();
            for (int i = 0; i < header.size(); i++) o.put(header.get(i), i < row.size() ? row.get(i) : "");
            out.put(o);
        }
        return out;
    }

    static List<List<String>> parseCsv(String text) {
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') { cell.append('"'); i++; }
                else if (c == '"') quoted = false;
                else cell.append(c);
            } else if (c == '"') quoted = true;
            else if (c == ',') { row.add(cell.toString()); cell.setLength(0); }
            else if (c == '\n') { row.add(cell.toString()); cell.setLength(0); rows.add(row); row = new ArrayList<>(); }
            else if (c != '\r') cell.append(c);
        }
        if (cell.length() > 0 || !row.isEmpty()) { row.add(cell.toString()); rows.add(row); }
        return rows;
    }

    /** The plugin of a special item, created from data/campaign/special_items.csv as the game does. */
    public com.fs.starfarer.api.campaign.impl.items.BaseSpecialItemPlugin specialItemPlugin(String id) throws Exception {
        JSONArray rows = getMergedSpreadsheetDataForMod("id", "data/campaign/special_items.csv", "beltelin");
        for (int i = 0; i < rows.length(); i++) {
            if (!rows.getJSONObject(i).getString("id").equals(id)) continue;
            com.fs.starfarer.api.campaign.impl.items.BaseSpecialItemPlugin plugin = (com.fs.starfarer.api.campaign.impl.items.BaseSpecialItemPlugin)
                    Class.forName(rows.getJSONObject(i).getString("plugin")).getDeclaredConstructor().newInstance();
            plugin.init(id);
            return plugin;
        }
        return null;
    }

    public boolean fileExistsInCommon(String name) { return Files.exists(common.resolve(name)); }
    public String readTextFileFromCommon(String name) throws IOException { return fileExistsInCommon(name) ? read(common.resolve(name)) : ""; }
    public void writeTextFileToCommon(String name, String data) throws IOException {
        Files.createDirectories(common);
        Files.write(common.resolve(name), data.getBytes(StandardCharsets.UTF_8));
    }
    public CustomPanelAPI createCustom(float width, float height, CustomUIPanelPlugin plugin) { return new Panel(width, height, plugin); }
}
