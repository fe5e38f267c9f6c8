/*
 * Supplies the research event's only progress factor. Each month's progress is the manager's
 * research progress per month, truncated to an int. Its description shows the monthly credit
 * investment.
 */
package beltelin.intel;

import com.fs.starfarer.api.impl.campaign.intel.events.BaseEventFactor;
import com.fs.starfarer.api.impl.campaign.intel.events.BaseEventIntel;
import com.fs.starfarer.api.util.Misc;

import beltelin.BeltelinStrings;
import beltelin.instructions.InstructionsManager;
import beltelin.plugins.BeltelinPlugin;

class OngoingResearch extends BaseEventFactor {

    public OngoingResearch() {
        super();
    }

    @Override
    public int getProgress(BaseEventIntel intel) {
        // The crisis check runs every time progress is polled.
        BeltelinPlugin.maybeAddCrisisIntel();
        return (int) InstructionsManager.getInstance().getResearchProgressPerMonth();
    }

    @Override
    public boolean shouldShow(BaseEventIntel intel){
        // Shown even when the monthly progress is 0.
        return true;
    }

    @Override
    public String getDesc(BaseEventIntel intel) {
        return String.format(BeltelinStrings.intel("factor_research_investment"), Misc.getDGSCredits(InstructionsManager.getInstance().getResearchInvestmentPerMonth()));
    }
}
