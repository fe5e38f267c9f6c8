// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign.econ;

import com.fs.starfarer.api.campaign.econ.*;
import com.fs.starfarer.api.ui.*;

public class BaseHazardCondition {
    protected MarketAPI market;
    protected String condition;
    /** Stand-in only: the market and condition id, as the game hands them in. */
    public void init(MarketAPI market, String condition) { this.market = market; this.condition = condition; }
    public void apply(String id) {}
    public void unapply(String id) {}
    protected void createTooltipAfterDescription(TooltipMakerAPI tooltip, boolean expanded) {}
}
