// Stand-in for the game's rules engine: picks the row of data/campaign/rules.csv whose trigger matches and whose conditions all hold (most conditions wins), runs its script lines, shows its text and puts its options in place of those shown.
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.impl.campaign.rulecmd.BaseCommandPlugin;
import com.fs.starfarer.api.util.Misc;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.*;

public class Rules {
    public static boolean fire(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap, String trigger) {
        try {
            JSONArray rows = Global.getSettings().getMergedSpreadsheetDataForMod("id", "data/campaign/rules.csv", "beltelin");
            JSONObject best = null;
            int bestCount = -1;
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (!trigger.equals(row.optString("trigger"))) continue;
                List<String> conditions = lines(row.optString("conditions"));
                if (conditions.size() <= bestCount) continue;
                boolean holds = true;
                for (String c : conditions) holds &= condition(c, dialog, memoryMap);
                if (holds) { best = row; bestCount = conditions.size(); }
            }
            if (best == null) return false;
            for (String s : lines(best.optString("script"))) script(s, dialog, memoryMap);
            if (dialog != null && !best.optString("text").isEmpty()) dialog.getTextPanel().addPara(best.optString("text"));
            List<String> options = lines(best.optString("options"));
            if (!options.isEmpty()) dialog.getOptionPanel().clearOptions();
            for (String o : options) {
                String[] idText = o.split(":", 2);
                dialog.getOptionPanel().addOption(idText.length > 1 ? idText[1] : idText[0], idText[0]);
            }
            return true;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static List<String> lines(String cell) {
        List<String> out = new ArrayList<>();
        for (String l : cell.split("\n")) if (!l.trim().isEmpty()) out.add(l.trim());
        return out;
    }

    /** "$global.x" is sector memory, "$player.x" the character's, any other "$x" the dialog's own. */
    private static MemoryAPI memory(String var, InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) {
        if (var.startsWith("$global.")) return Global.getSector().getMemoryWithoutUpdate();
        if (var.startsWith("$player.")) return Global.getSector().getCharacterData().getMemoryWithoutUpdate();
        return memoryMap.computeIfAbsent("local", k -> new Memory());
    }
    private static String key(String var) { return var.indexOf('.') > 0 ? "$" + var.substring(var.indexOf('.') + 1) : var; }
    /** A variable's value; "$market.x" is true when the target's market has tag x. */
    private static Object value(String var, InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) {
        // Here $market.x is true when the target's market has tag x; in the game it reads variable
        // x from the market's memory.
        if (var.startsWith("$market.")) {
            com.fs.starfarer.api.campaign.econ.MarketAPI market = dialog.getInteractionTarget().getMarket();
            return market != null && market.hasTag(key(var).substring(1)) ? true : null;
        }
        return memory(var, dialog, memoryMap).get(key(var));
    }

    private static boolean condition(String c, InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) throws Exception {
        boolean negate = c.startsWith("!");
        if (negate) c = c.substring(1).trim();
        boolean result;
        if (c.startsWith("$")) {
            // Only == is understood here, with values compared as text; the game's conditions also
            // take other comparisons such as != and >.
            String[] parts = c.split("==");
            Object v = value(parts[0].trim(), dialog, memoryMap);
            result = parts.length > 1 ? v != null && String.valueOf(v).equals(parts[1].trim()) : v != null && !Boolean.FALSE.equals(v);
        } else {
            result = command(c, dialog, memoryMap);
        }
        return negate != result;
    }

    private static void script(String s, InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) throws Exception {
        if (s.startsWith("$")) {
            String[] parts = s.split("=", 2);
            String value = parts.length > 1 ? parts[1].trim() : "true";
            memory(parts[0].trim(), dialog, memoryMap).set(key(parts[0].trim()), value.equals("true") || value.equals("false") ? (Object) Boolean.valueOf(value) : value);
        } else {
            command(s, dialog, memoryMap);
        }
    }

    /** A rule command: a class of that name in one of settings.json's ruleCommandPackages. */
    private static boolean command(String line, InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) throws Exception {
        String[] parts = line.split("\\s+");
        if (parts[0].equals("DismissDialog")) { dialog.dismiss(); return true; }
        JSONArray packages = ((Settings) Global.getSettings()).settings.getJSONArray("ruleCommandPackages");
        for (int i = 0; i < packages.length(); i++) {
            Class<?> c;
            try {
                c = Class.forName(packages.getString(i) + "." + parts[0]);
            } catch (ClassNotFoundException e) {
                continue;
            }
            List<Misc.Token> params = new ArrayList<>();
            for (int p = 1; p < parts.length; p++) params.add(new Misc.Token(parts[p]));
            // The rule id is passed as null here; the game passes the id of the rule being run.
            return ((BaseCommandPlugin) c.getDeclaredConstructor().newInstance()).execute(null, dialog, params, memoryMap);
        }
        throw new IllegalArgumentException("No rule command " + parts[0]);
    }
}
