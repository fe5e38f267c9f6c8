// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;

import java.awt.Color;

public interface MessageDisplayAPI {
    void addMessage(String text, Color color);
}
