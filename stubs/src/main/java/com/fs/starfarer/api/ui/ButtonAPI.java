// Stand-in for the game's API type com.fs.starfarer.api.ui.ButtonAPI: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.ui;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public interface ButtonAPI extends UIComponentAPI {
    Object getCustomData();
    String getText();
    void setShortcut(int key, boolean putLast);
    void flash(boolean withSound, float in, float out);
    void setChecked(boolean checked);
    boolean isChecked();
    void highlight();
    void unhighlight();
    void setEnabled(boolean enabled);
    boolean isEnabled();
    void setShowTooltipWhileInactive(boolean show);
}
