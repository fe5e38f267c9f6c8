// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign.intel;

import java.util.*;
import java.awt.Color;
import com.fs.starfarer.api.campaign.comm.*;
import com.fs.starfarer.api.ui.*;

public class BaseIntelPlugin implements IntelInfoPlugin {
    protected Object listInfoParam;
    public static String getSoundStandardPosting() { return "ui_intel_something_posted"; }
    public static String getSoundColonyThreat() { return "colony_threat"; }
    public static String getSoundStandardUpdate() { return "ui_intel_update"; }
    public static String getSoundMajorPosting() { return "ui_intel_major_posted"; }
    public Object getListInfoParam() { return listInfoParam; }
    protected void addBulletPoints(TooltipMakerAPI info, IntelInfoPlugin.ListInfoMode mode) {}
    public Set<String> getIntelTags(SectorMapAPI map) { return new LinkedHashSet<>(); }
    public boolean isHidden() { return false; }
    public boolean shouldRemoveIntel() { return false; }
    public String getSortString() { return null; }
    public String getName() { return getClass().getSimpleName(); }
    public String getSmallDescriptionTitle() { return getName(); }
    public String getIcon() { return null; }
    public String getCommMessageSound() { return getSoundStandardPosting(); }
    /**
     * This stub writes only the name and never calls addBulletPoints or getTitleColor, unlike the
     * game's BaseIntelPlugin, which follows the title line with the bullet points from
     * addBulletPoints.
     */
    public void createIntelInfo(TooltipMakerAPI info, IntelInfoPlugin.ListInfoMode mode) { info.addPara(getName(), 0f); }
    public void createLargeDescription(CustomPanelAPI panel, float width, float height) {}
    public void buttonPressConfirmed(Object buttonId, IntelUIAPI ui) {}
    public Color getTitleColor(IntelInfoPlugin.ListInfoMode mode) { return Color.WHITE; }
}
