// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.ui;


public class Fonts {
    public static final String DEFAULT_SMALL = "graphics/fonts/default_small.fnt";
}
