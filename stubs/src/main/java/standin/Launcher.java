// Stand-in for the game's start: reads mod_info.json, creates the mod plugin it names on a new stand-in sector, runs a few frames, then runs console commands typed on standard input; while a dialog is open, a typed option number chooses that option.
package standin;

import com.fs.starfarer.api.BaseModPlugin;
import com.fs.starfarer.api.Global;
import org.json.JSONObject;
import org.lazywizard.console.BaseCommand;
import org.lazywizard.console.Console;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Launcher {
    /** Starts the mod in the folder root on a new sector, as the game does for a new game; common holds the common files. */
    public static BaseModPlugin start(Path root, Path common) throws Exception {
        Settings settings = new Settings(root, common);
        Global.setHost(settings, new Sector(), new CombatEngine(), new Host(), new Host());
        com.fs.starfarer.api.impl.campaign.shared.SharedData.getData().rollOverReport();
        JSONObject modInfo = new JSONObject(Settings.read(root.resolve("mod_info.json")));
        BaseModPlugin plugin = (BaseModPlugin) Class.forName(modInfo.getString("modPlugin")).getDeclaredConstructor().newInstance();
        plugin.onNewGame();
        plugin.onGameLoad(true);
        return plugin;
    }

    public static void main(String[] args) throws Exception {
        org.apache.log4j.BasicConfigurator.configure();
        Path root = Path.of(args.length > 0 ? args[0] : ".");
        start(root, Path.of(System.getProperty("java.io.tmpdir"), "beltelin-common"));
        Sector sector = (Sector) Global.getSector();
        for (int i = 0; i < 5; i++) sector.advance(0.1f);
        System.out.println("Beltelin loaded: " + sector.plugins.size() + " campaign plugin(s), " + sector.listeners.size()
                + " listener(s), " + sector.transientScripts.size() + " script(s).");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            Dialog open = sector.ui.dialog;
            if (open != null && line.matches("\\d+")) {
                // An option number chooses that option of the open dialog.
                List<Object> ids = new ArrayList<>(open.options.keySet());
                int n = Integer.parseInt(line);
                if (n < 1 || n > ids.size()) {
                    System.out.println("No option " + n + ".");
                    continue;
                }
                int shown = open.paragraphs.size();
                Object battle = sector.ui.battle;
                open.choose(ids.get(n - 1));
                show(open, shown);
                if (sector.ui.battle != battle) System.out.println("The battle against " + sector.ui.battle.getOtherFleet().getName() + " begins.");
                continue;
            }
            Console.parseInput(line, BaseCommand.CommandContext.CAMPAIGN_MAP);
            if (sector.ui.dialog != null && sector.ui.dialog != open) show(sector.ui.dialog, 0);
        }
    }

    /** Prints the dialog's paragraphs from the given one on, then its options by number while it is open. */
    private static void show(Dialog dialog, int from) {
        for (String paragraph : dialog.paragraphs.subList(from, dialog.paragraphs.size())) System.out.println(paragraph);
        if (dialog.dismissed) return;
        int n = 1;
        for (String option : dialog.options.values()) System.out.println("  " + n++ + ". " + option);
    }
}
