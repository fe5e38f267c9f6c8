// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.ui;


public interface ButtonAPI extends UIComponentAPI {
    void setShortcut(int key, boolean putLast);
    void flash(boolean withSound, float in, float out);
    void setChecked(boolean checked);
    boolean isChecked();
    void highlight();
    void unhighlight();
    void setEnabled(boolean enabled);
    void setShowTooltipWhileInactive(boolean show);
}
