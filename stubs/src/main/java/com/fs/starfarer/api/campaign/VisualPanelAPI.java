// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.characters.*;

public interface VisualPanelAPI {
    void showPersonInfo(PersonAPI person, boolean minimalMode);
    void fadeVisualOut();
}
