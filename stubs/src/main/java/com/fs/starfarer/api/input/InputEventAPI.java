// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.input;


public interface InputEventAPI {
}
