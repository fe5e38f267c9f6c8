// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign.intel.misc;

import com.fs.starfarer.api.impl.campaign.intel.*;

public class MapMarkerIntel extends BaseIntelPlugin {
}
