// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign.intel;

import java.util.*;
import java.awt.Color;

public class MessageIntel extends BaseIntelPlugin {
    private final String message;
    private final Color color;
    private final List<String> lines = new ArrayList<>();
    private String icon, sound;
    public MessageIntel(String message, Color color) { this.message = message; this.color = color; }
    /** The line as the game shows it: the format with its highlights filled in. */
    public void addLine(String format, Color color, String[] highlights, Color... hl) {
        lines.add(standin.Panel.fill(format, highlights));
    }
    public void setIcon(String icon) { this.icon = icon; }
    public String getIcon() { return icon; }
    public void setSound(String sound) { this.sound = sound; }
    public String getName() { return message; }
    public List<String> getLines() { return lines; }
}
