// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.combat.*;

public class Global {
    /** True while a save is loading; the launcher leaves it false. */
    public static boolean LOADING_SAVE = false;
    private static SettingsAPI settings;
    private static SectorAPI sector;
    private static CombatEngineAPI combatEngine;
    private static SoundPlayerAPI soundPlayer;
    private static FactoryAPI factory;
    public static SettingsAPI getSettings() { return settings; }
    public static SectorAPI getSector() { return sector; }
    public static CombatEngineAPI getCombatEngine() { return combatEngine; }
    public static SoundPlayerAPI getSoundPlayer() { return soundPlayer; }
    public static FactoryAPI getFactory() { return factory; }
    public static org.apache.log4j.Logger getLogger(Class<?> c) { return org.apache.log4j.Logger.getLogger(c); }
    /** Stand-in only: the launcher or a test hands in the host objects. */
    public static void setHost(SettingsAPI s, SectorAPI sec, CombatEngineAPI e, SoundPlayerAPI sp, FactoryAPI f) {
        settings = s; sector = sec; combatEngine = e; soundPlayer = sp; factory = f;
    }
}
