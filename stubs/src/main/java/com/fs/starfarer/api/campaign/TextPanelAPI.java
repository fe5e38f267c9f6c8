// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign;

import java.awt.Color;
import com.fs.starfarer.api.ui.*;

public interface TextPanelAPI {
    void setFontSmallInsignia();
    void setFontInsignia();
    LabelAPI addParagraph(String text);
    LabelAPI addParagraph(String text, Color color);
    LabelAPI addPara(String text);
    LabelAPI addPara(String text, Color color);
    void highlightInLastPara(Color color, String... highlights);
    void highlightInLastPara(String... highlights);
    void setHighlightColorsInLastPara(Color... colors);
    void addImage(String sprite);
}
