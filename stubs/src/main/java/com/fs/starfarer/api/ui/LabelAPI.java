// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.ui;

import java.awt.Color;

public interface LabelAPI extends UIComponentAPI {
    void setHighlight(String... highlights);
    void setHighlightColor(Color color);
    void setAlignment(Alignment alignment);
}
