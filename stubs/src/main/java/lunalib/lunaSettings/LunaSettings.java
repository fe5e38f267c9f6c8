// Stand-in for LunaLib's settings: answers every key from the defaults in the mod's data/config/LunaSettings.csv.
package lunalib.lunaSettings;

import java.util.*;
import org.json.*;
import com.fs.starfarer.api.*;

public class LunaSettings {
    /** What the player changed in LunaLib's settings menu, by field id. */
    public static final Map<String, String> CHANGED = new HashMap<>();
    /**
     * The modId argument is ignored, so a row of any mod with this field id matches; LunaLib
     * itself keeps each setting by mod id and field id.
     */
    private static String raw(String modId, String fieldId) {
        if (CHANGED.containsKey(fieldId)) return CHANGED.get(fieldId);
        try {
            JSONArray rows = Global.getSettings().getMergedSpreadsheetDataForMod("fieldID", "data/config/LunaSettings.csv", "lunalib");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (fieldId.equals(row.optString("fieldID"))) return row.optString("defaultValue", null);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
    public static Boolean getBoolean(String modId, String fieldId) { String v = raw(modId, fieldId); return v == null ? null : Boolean.valueOf(v.trim()); }
    public static Integer getInt(String modId, String fieldId) { String v = raw(modId, fieldId); return v == null ? null : (int) Double.parseDouble(v.trim()); }
    public static Double getDouble(String modId, String fieldId) { String v = raw(modId, fieldId); return v == null ? null : Double.valueOf(v.trim()); }
    public static String getString(String modId, String fieldId) { return raw(modId, fieldId); }
}
