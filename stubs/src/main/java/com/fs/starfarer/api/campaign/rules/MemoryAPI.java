// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign.rules;


public interface MemoryAPI {
    void set(String key, Object value);
    void set(String key, Object value, float expire);
    Object get(String key);
    boolean getBoolean(String key);
    void unset(String key);
    void clear();
}
