/*
 * An event factor that is hidden and adds no progress; each progress query calls updateProgress on
 * the stored crisis intel.
 */
package beltelin.intel;

import com.fs.starfarer.api.impl.campaign.intel.events.BaseEventFactor;
import com.fs.starfarer.api.impl.campaign.intel.events.BaseEventIntel;

class CheckRPProgress extends BaseEventFactor {

    private BeltelinCrisisIntel intel;

    public CheckRPProgress(BeltelinCrisisIntel intel) {
        this.intel = intel;
    }

    // Hidden factor: used only as a hook to refresh the crisis progress.
    public int getProgress(BaseEventIntel intel) {
        // Uses the stored field rather than the parameter, then returns 0 so this factor adds no
        // points itself.
        this.intel.updateProgress();
        return 0;
    }

    public boolean shouldShow(BaseEventIntel intel) {
        return false;
    }

    public String getDesc(BaseEventIntel intel) {
        return "";
    }
}
