// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign.econ;

import com.fs.starfarer.api.loading.*;

public interface Industry {
    IndustrySpecAPI getSpec();
    void setAICoreId(String id);
    String getId();
}
