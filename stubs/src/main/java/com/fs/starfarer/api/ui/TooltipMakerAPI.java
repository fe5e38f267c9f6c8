// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.ui;

import java.awt.Color;

public interface TooltipMakerAPI extends UIPanelAPI {
    interface TooltipCreator {
        boolean isTooltipExpandable(Object tooltipParam);
        float getTooltipWidth(Object tooltipParam);
        void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam);
    }
    enum TooltipLocation { LEFT, RIGHT, ABOVE, BELOW }
    LabelAPI addPara(String text, float pad);
    LabelAPI addPara(String format, float pad, Color hl, String... highlights);
    LabelAPI addPara(String format, float pad, Color[] hl, String... highlights);
    LabelAPI addPara(String text, Color color, float pad);
    LabelAPI addTitle(String text);
    LabelAPI addTitle(String text, Color color);
    void setParaFontColor(Color color);
    void setTitleFontColor(Color color);
    void setTitleOrbitronVeryLarge();
    void addTooltipToPrevious(TooltipCreator tc, TooltipLocation loc);
    void addImage(String sprite, float width, float pad);
    void addImage(String sprite, float width, float height, float pad);
    ButtonAPI addButton(String text, Object data, Color base, Color bg, Alignment align, CutStyle style, float width, float height, float pad);
    TextFieldAPI addTextField(float width, float height, String font, float pad);
    UIComponentAPI addCustom(UIComponentAPI comp, float pad);
    ScrollPanelAPI getExternalScroller();
}
