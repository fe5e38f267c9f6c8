// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.ui;

import java.awt.Color;

public interface TextFieldAPI extends UIComponentAPI {
    String getText();
    void setText(String text);
    void setLimitByStringWidth(boolean limit);
    void setColor(Color color);
}
