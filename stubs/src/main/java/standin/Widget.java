// Stand-in for the game's UI components (labels, buttons, text fields, positions): it keeps the text, data and state it is given; nothing is drawn.
package standin;

import com.fs.starfarer.api.ui.*;

import java.awt.Color;

public class Widget implements LabelAPI, ButtonAPI, TextFieldAPI, PositionAPI, ScrollPanelAPI {
    public String text;
    public final Object data;
    public Panel parent;
    public boolean enabled = true, checked, flashing;
    public String[] highlights = new String[0];
    public TooltipMakerAPI.TooltipCreator tooltip;
    public float x, y, width, height, yOffset, opacity = 1f;
    public int shortcut;

    public Widget(String text, Object data, float width, float height) { this.text = text; this.data = data; this.width = width; this.height = height; }

    public PositionAPI getPosition() { return this; }
    public void setOpacity(float opacity) { this.opacity = opacity; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public void setHighlight(String... highlights) { this.highlights = highlights; }
    public void setHighlightColor(Color color) {}
    public void setAlignment(Alignment alignment) {}
    public void setShortcut(int key, boolean putLast) { shortcut = key; }
    /**
     * Only sets a flag here; the sound and fade times are ignored, and nothing flashes on screen.
     */
    public void flash(boolean withSound, float in, float out) { flashing = true; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public boolean isChecked() { return checked; }
    public void highlight() {}
    public void unhighlight() {}
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setShowTooltipWhileInactive(boolean show) {}
    public void setLimitByStringWidth(boolean limit) {}
    public void setColor(Color color) {}
    public float getYOffset() { return yOffset; }
    public void setYOffset(float offset) { yOffset = offset; }
    public PositionAPI inTL(float x, float y) { this.x = x; this.y = y; return this; }
    /**
     * Places from the top left here, as inTL does, while the game anchors this to the top right
     * corner.
     */
    public PositionAPI inTR(float x, float y) { return inTL(x, y); }
    /**
     * Places from the top left here, while the game anchors to the bottom right corner.
     */
    public PositionAPI inBR(float x, float y) { return inTL(x, y); }
    /**
     * Places from the top left here, while the game anchors to the bottom left corner.
     */
    public PositionAPI inBL(float x, float y) { return inTL(x, y); }
    public PositionAPI rightOfTop(UIComponentAPI other, float pad) { return inTL(other.getPosition().getX() + other.getPosition().getWidth() + pad, other.getPosition().getY()); }
    public PositionAPI setXAlignOffset(float x) { this.x += x; return this; }
    public PositionAPI setYAlignOffset(float y) { this.y += y; return this; }
    public PositionAPI setSize(float width, float height) { this.width = width; this.height = height; return this; }
    public float getX() { return x; }
    public float getY() { return y; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }

    /** Presses the button as the game does: the nearest panel plugin above it is told, if the button is enabled. */
    public void press() {
        if (!enabled) return;
        for (Panel p = parent; p != null; p = p.parent) {
            if (p.plugin != null) { p.plugin.buttonPressed(data); return; }
        }
    }
}
