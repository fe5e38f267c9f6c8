// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign.ids;


public class Ranks {
    public static final String CITIZEN = "citizen";
    public static final String POST_SCIENTIST = "scientist";
}
