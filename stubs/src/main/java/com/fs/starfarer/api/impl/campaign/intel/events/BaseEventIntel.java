// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign.intel.events;

import java.util.*;
import java.awt.Color;
import com.fs.starfarer.api.impl.campaign.intel.*;
import com.fs.starfarer.api.ui.*;

public class BaseEventIntel extends BaseIntelPlugin {
    public static class EventStageData {
        public Object id;
        public int progress;
        public boolean isOneOffEvent;
        public EventStageData(Object id, int progress, boolean isOneOffEvent) { this.id = id; this.progress = progress; this.isOneOffEvent = isOneOffEvent; }
    }
    public interface EventFactor {
        int getProgress(BaseEventIntel intel);
        boolean shouldShow(BaseEventIntel intel);
        String getDesc(BaseEventIntel intel);
    }
    protected List<EventStageData> stages = new ArrayList<>();
    protected List<EventFactor> factors = new ArrayList<>();
    protected int maxProgress;
    protected int progress;
    public void addStage(Object id, int progress) { addStage(id, progress, false); }
    public void addStage(Object id, int progress, boolean isOneOffEvent) { stages.add(new EventStageData(id, progress, isOneOffEvent)); }
    public List<EventStageData> getStages() { return stages; }
    public void addFactor(EventFactor factor) { factors.add(factor); }
    public List<EventFactor> getFactors() { return factors; }
    public void setMaxProgress(int maxProgress) { this.maxProgress = maxProgress; }
    public int getMaxProgress() { return maxProgress; }
    /** Clamped to 0..max; each stage the progress rises to is reached: listed with that stage, then notified. */
    public void setProgress(int progress) {
        int old = this.progress;
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        for (EventStageData s : new ArrayList<>(stages)) {
            if (old < s.progress && s.progress <= this.progress) {
                listInfoParam = s;
                notifyStageReached(s);
            }
        }
    }
    public int getProgress() { return progress; }
    public void notifyStageReached(EventStageData stage) {}
    public void addStageDescriptionText(TooltipMakerAPI info, float width, Object stageId) {}
    protected String getStageIconImpl(Object stageId) { return null; }
    public Color getStageColor(Object stageId) { return Color.WHITE; }
    public boolean withMonthlyFactors() { return true; }
    public boolean withOneTimeFactors() { return true; }
    /** The event's standard view: the progress, each shown factor and each stage's text. */
    public void createLargeDescription(CustomPanelAPI panel, float width, float height) {
        // This stub writes the event as plain paragraphs, while the game's event screen draws a
        // progress bar with its stage markers.
        TooltipMakerAPI info = panel.createUIElement(width, height, false);
        info.addPara(getName() + ": " + progress + " / " + maxProgress, 0f);
        for (EventFactor f : factors) if (f.shouldShow(this)) info.addPara(f.getDesc(this), 0f);
        for (EventStageData s : stages) addStageDescriptionText(info, width, s.id);
        panel.addUIElement(info).inTL(0f, 0f);
    }
}
