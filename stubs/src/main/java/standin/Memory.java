// Stand-in for the game's memory: a plain map of keys to values.
package standin;

import com.fs.starfarer.api.campaign.rules.MemoryAPI;

import java.util.HashMap;
import java.util.Map;

public class Memory implements MemoryAPI {
    public final Map<String, Object> map = new HashMap<>();
    public void set(String key, Object value) { map.put(key, value); }
    /**
     * The expire argument is ignored here; in the game the value lapses after that many days.
     */
    public void set(String key, Object value, float expire) { map.put(key, value); }
    public Object get(String key) { return map.get(key); }
    public boolean getBoolean(String key) { Object v = map.get(key); return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(String.valueOf(v)); }
    public void unset(String key) { map.remove(key); }
    public void clear() { map.clear(); }
}
