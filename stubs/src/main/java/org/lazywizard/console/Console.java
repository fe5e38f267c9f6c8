// Stand-in for Console Commands: commands are dispatched through data/console/commands.csv and their messages are printed.
package org.lazywizard.console;

import org.json.*;
import com.fs.starfarer.api.*;

public class Console {
    public static void showMessage(String message) { System.out.println(message); }
    /** Runs one typed line, "Command args", through the command named in data/console/commands.csv. */
    public static BaseCommand.CommandResult parseInput(String line, BaseCommand.CommandContext context) {
        String[] parts = line.trim().split("\\s+", 2);
        try {
            JSONArray rows = Global.getSettings().getMergedSpreadsheetDataForMod("command", "data/console/commands.csv", "lw_console");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (!row.getString("command").equalsIgnoreCase(parts[0])) continue;
                BaseCommand command = (BaseCommand) Class.forName(row.getString("class")).getDeclaredConstructor().newInstance();
                return command.runCommand(parts.length > 1 ? parts[1] : "", context);
            }
        } catch (Exception e) {
            showMessage("Error: " + e);
            return BaseCommand.CommandResult.ERROR;
        }
        showMessage("No such command \"" + parts[0] + "\"");
        return BaseCommand.CommandResult.ERROR;
    }
}
