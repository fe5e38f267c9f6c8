/*
 * Boots the mod for tests. start() clears static state left by earlier tests, launches against a
 * new temp directory, then wraps the sector, settings and combat engine that Global hands back.
 * Every test calls start, directly or through ResearchTest.research, before anything else. dock()
 * and console() then act as the player would.
 */
package beltelin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignUIAPI;
import cq.api.CaptainsQuartersAPI;
import cq.items.CqCatalog;
import lunalib.lunaSettings.LunaSettings;
import standin.*;

import java.nio.file.Files;
import java.nio.file.Path;

/** Starts the mod on the stand-ins as the game does, and plays the game's part in tests. */
public class Game {
    /**
     * Captured once in the constructor. The casts need Launcher.start to have set Global up with
     * these classes, so a Game must not be built before start.
     */
    public final Sector sector;
    public final Settings settings;
    public final CombatEngine engine;

    protected Game() {
        sector = (Sector) Global.getSector();
        settings = (Settings) Global.getSettings();
        engine = (CombatEngine) Global.getCombatEngine();
    }

    public static Game start() {
        try {
            // These statics outlive a test in the same JVM, so they are reset before launching.
            // Otherwise a setting, furnishing or owned item from an earlier test would leak in.
            LunaSettings.CHANGED.clear();
            CqCatalog.FURNISHINGS.clear();
            CaptainsQuartersAPI.OWNED.clear();
            CaptainsQuartersAPI.available = true;
            LGlobals.ignoreRestrictions = false;
            // A new empty temp directory is made on each call, so nothing placed there by one
            // start is seen by the next.
            Launcher.start(Path.of("."), Files.createTempDirectory("beltelin-common"));
            return new Game();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Docks the player at a market with a spaceport, in trade mode. */
    public Market dock() {
        // Before the dialog opens, the market gets a spaceport, the planet and market are linked
        // both ways (planet.market and market.primary), and OPEN trade mode is set in the planet's
        // memory. The rule-based dialog therefore opens on a docked player, which ResearchTest
        // relies on.
        Market market = new Market("dock_market", "Dock", 5);
        market.addIndustry("spaceport");
        Entity planet = new Entity("dock_planet", "Dock", "terran", true);
        planet.market = market;
        market.primary = planet;
        planet.memory.set("$tradeMode", CampaignUIAPI.CoreUITradeMode.OPEN);
        sector.ui.showInteractionDialog(new com.fs.starfarer.api.impl.campaign.RuleBasedInteractionDialogPluginImpl(), planet);
        return market;
    }

    /** Runs one typed console line. */
    public static void console(String line) {
        org.lazywizard.console.Console.parseInput(line, org.lazywizard.console.BaseCommand.CommandContext.CAMPAIGN_MAP);
    }
}
