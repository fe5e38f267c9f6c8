// Stand-in for the game's internal interface of a core tab that is told when it closes.
package com.fs.starfarer.ui.newui;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public interface Y {
    void tabClosed();
}
