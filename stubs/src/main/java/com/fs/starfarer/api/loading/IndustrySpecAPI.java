// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.loading;


public interface IndustrySpecAPI {
    boolean hasTag(String tag);
}
