/*
 * Shared helpers for Beltelin content. They keep a boss attempts/wins record in a common file,
 * read difficulty and tuning values from LunaLib settings with fixed defaults when LunaLib is not
 * enabled, and map a difficulty plus an offset onto one of twelve connection hullmod ids. The
 * crisis-dependent helpers fetch BeltelinCrisisIntel.getIntel() and return zero when it is null.
 * destroyBeltelinMarket decivilizes a market and turns its planet into a bombarded barren world.
 */
package beltelin.faction;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.intel.deciv.DecivTracker;
import com.fs.starfarer.api.impl.campaign.rulecmd.salvage.MarketCMD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import beltelin.LGlobals;
import beltelin.intel.BeltelinCrisisIntel;

import lunalib.lunaSettings.LunaSettings;

public class LUtils {
    /**
     * Built on first use by getHullmodForDifficulty. A hullmod's position in the list is its
     * connection level, from 0 (beltelin_connection_25) to 11 (beltelin_connection_300).
     */
    private static List<String> difficultyToHullmod = null;

    /**
     * Reads the common file "beltelin" as "attempts,wins" and returns {attempts, wins}. Returns {0,
     * 0} when the file is absent or cannot be read.
     */
    public static int[] getBossStats() {
        if(Global.getSettings().fileExistsInCommon("beltelin")) {
            try {
                String[] contents = Global.getSettings().readTextFileFromCommon("beltelin").split(",");
                // Only IOException is caught. Text without a comma raises
                // ArrayIndexOutOfBoundsException, and non-numeric text raises
                // NumberFormatException; both reach the caller.
                return new int[] {Integer.parseInt(contents[0]), Integer.parseInt(contents[1])};
            } catch (IOException exception) {
                Global.getLogger(LUtils.class).error("Error getting boss stats", exception);
            }
        }
        return new int[] {0, 0};
    }

    /**
     * This rewrites the whole file: it reads the current pair, bumps attempts and writes
     * "attempts,wins" back, so "3,1" becomes "4,1".
     */
    public static void incrementBossAttempt() {
        int[] bossInfo = getBossStats();
        bossInfo[0]++;
        try {
            Global.getSettings().writeTextFileToCommon("beltelin", bossInfo[0] + "," + bossInfo[1]);
        } catch (IOException exception) {
            Global.getLogger(LUtils.class).error("Error incrementing boss attempts", exception);
        }
    }

    /**
     * Same read-modify-write as incrementBossAttempt, but it bumps wins, so "3,1" becomes "3,2".
     */
    public static void incrementBossWins() {
        int[] bossInfo = getBossStats();
        bossInfo[1]++;
        try {
            Global.getSettings().writeTextFileToCommon("beltelin", bossInfo[0] + "," + bossInfo[1]);
        } catch (IOException exception) {
            Global.getLogger(LUtils.class).error("Error incrementing boss wins", exception);
        }
    }

    /**
     * The value is the base connection level: EASY starts at beltelin_connection_25, STANDARD at
     * beltelin_connection_100 and HARD at beltelin_connection_175.
     */
    public enum Difficulty {
        EASY(0),
        STANDARD(3),
        HARD(6);

        private final int value;

        Difficulty(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Any LunaLib value other than exactly "Easy", "Standard" or "Hard" throws, and the match is
     * case-sensitive. Without LunaLib the result is EASY.
     */
    public static Difficulty getCrisisDifficulty() {
        if (Global.getSettings().getModManager().isModEnabled("lunalib")) {
            String difficulty = LunaSettings.getString("beltelin", "beltelin_crisis_difficulty");
            if(difficulty.equals("Easy")) return Difficulty.EASY;
            if(difficulty.equals("Hard")) return Difficulty.HARD;
            if(difficulty.equals("Standard")) return Difficulty.STANDARD;
            throw new RuntimeException("Invalid crisis difficulty: " + difficulty);
        } else {
            return Difficulty.EASY;
        }
    }

    /**
     * Same mapping as getCrisisDifficulty, but it reads the separate boss difficulty setting.
     */
    public static Difficulty getBossDifficulty() {
        if (Global.getSettings().getModManager().isModEnabled("lunalib")) {
            String difficulty = LunaSettings.getString("beltelin", "beltelin_boss_difficulty");
            if(difficulty.equals("Easy")) return Difficulty.EASY;
            if(difficulty.equals("Hard")) return Difficulty.HARD;
            if(difficulty.equals("Standard")) return Difficulty.STANDARD;
            throw new RuntimeException("Invalid boss difficulty: " + difficulty);
        } else {
            return Difficulty.EASY;
        }
    }

    /**
     * This default compute applies when LunaLib is not enabled and is shared by all three compute
     * getters.
     */
    private static final float bossComputeDefault = 0.4f;
    public static float getBossModuleSkipProbability() {
        float compute = bossComputeDefault;
        if (Global.getSettings().getModManager().isModEnabled("lunalib")) {
            compute = LunaSettings.getDouble("beltelin", "beltelin_boss_compute").floatValue();
        }
        // The skip chance falls as compute rises. The default 0.4 gives 1 − sqrt(0.4) ≈ 0.368,
        // compute 1 gives 0, and compute 0 gives 1.
        return (float) (1f - Math.sqrt(compute));
    }

    public static float getBossWeaponSkipProbability() {
        float compute = bossComputeDefault;
        if (Global.getSettings().getModManager().isModEnabled("lunalib")) {
            compute = LunaSettings.getDouble("beltelin", "beltelin_boss_compute").floatValue();
        }
        // Same setting and formula as getBossModuleSkipProbability, so the two always return equal
        // values.
        return (float) (1f - Math.sqrt(compute));
    }

    public static float getBossCompute() {
        float compute = bossComputeDefault;
        if (Global.getSettings().getModManager().isModEnabled("lunalib")) {
            compute = LunaSettings.getDouble("beltelin", "beltelin_boss_compute").floatValue();
        }
        return compute;
    }

    private static final int npcInfluencePercentDefault = 10;
    public static float getNpcInfluenceMaxChance() {
        int percent = npcInfluencePercentDefault;
        if (Global.getSettings().getModManager().isModEnabled("lunalib")) {
            percent = LunaSettings.getInt("beltelin", "beltelin_npc_influence_chance");
        }
        // The setting is a whole percent, so the default 10 becomes 0.1.
        return percent / 100f;
    }
    /**
     * Before the crisis begins, the chance steps with progress: 0 below half of max, a quarter of
     * max from half, and half of max from three quarters. Once the crisis has begun it is the full
     * max. With the default 0.1 and progress 60 of 100, the result is 0.025.
     */
    public static float getAllShipHullmodChance() {
        BeltelinCrisisIntel intel = BeltelinCrisisIntel.getIntel();
        if(intel == null) return 0f;

        float maxChance = LUtils.getNpcInfluenceMaxChance();
        if(!intel.crisisBegun()) {
            // The float cast keeps the division fractional. Integer division would give 0 for any
            // progress below max.
            final float progressRatio = (float) intel.getProgress() / intel.getMaxProgress();
            if (progressRatio < 0.5f) return 0f;
            if(progressRatio < 0.75f) return 0.25f * maxChance;
            return 0.5f * maxChance;
        }
        return maxChance;
    }

    public static void destroyBeltelinMarket(MarketAPI bombarded) {
        // Decivilizing comes first. The bombard visual, the cleared condition list and the removed
        // invasion tag follow.
        DecivTracker.decivilize(bombarded, true);
        MarketCMD.addBombardVisual(bombarded.getPrimaryEntity());
        bombarded.getConditions().clear();
        bombarded.removeTag(LGlobals.beltelinInvasionTag);
        PlanetAPI planetAPI = bombarded.getPlanetEntity();
        // The planet is rewritten only when a planet entity exists. A market without one is left
        // with no conditions at all.
        if(planetAPI != null) {
            planetAPI.setCustomDescriptionId("beltelin_barren_deep_space");
            // A new unseeded Random is passed, so changeType's random choices differ from call to
            // call.
            planetAPI.changeType("barren-bombarded", new Random());
            bombarded.addCondition("hot");
            bombarded.addCondition("extreme_weather");
        }
    }

    public static String getAllShipHullmod() {
        // Offset 0 gives the difficulty's base level: EASY yields beltelin_connection_25, STANDARD
        // beltelin_connection_100 and HARD beltelin_connection_175.
        return getHullmodForDifficulty(getCrisisDifficulty(), 0);
    }

    public static int getInvasionFrequencyMonths(){
        BeltelinCrisisIntel beltelinCrisisIntel = BeltelinCrisisIntel.getIntel();
        if(beltelinCrisisIntel == null) return 0;
        if(!beltelinCrisisIntel.crisisBegun()) return 0;
        // The division is integer, so progress 250 gives 1 + 2 × 2 = 5 and progress below 100
        // gives 1. The result is 0 when there is no intel or the crisis has not begun.
        return 1 + (beltelinCrisisIntel.getProgress() / 100) * 2;
    }

    /**
     * The progress tier is 0 below 200, 1 from 200 and 2 from 400, and it is added to the
     * difficulty level. STANDARD at 450 progress with offset 0 gives level 5, which is
     * beltelin_connection_150.
     */
    public static String getCrisisHullmod(int offset) {
        BeltelinCrisisIntel intel = BeltelinCrisisIntel.getIntel();
        // With no intel the tier stays 0, so only the difficulty and the offset decide the level.
        int crisisTier = 0;
        if(intel != null) {
            if(intel.getProgress() >= 400) crisisTier = 2;
            else if(intel.getProgress() >= 200) crisisTier = 1;
        }
        return getHullmodForDifficulty(getCrisisDifficulty(), crisisTier + offset);
    }

    public static String getCrisisHullmod() {
        return getCrisisHullmod(0);
    }

    public static String getHullmodForDifficulty(Difficulty difficulty, int offset) {
        int connectionLevel = difficulty.getValue() + offset;
        // The list is filled and checked only on the first call. A hullmod id with no spec in the
        // settings throws a RuntimeException naming that id.
        if(difficultyToHullmod == null){
            difficultyToHullmod = new ArrayList<>();
            difficultyToHullmod.add("beltelin_connection_25");
            difficultyToHullmod.add("beltelin_connection_50");
            difficultyToHullmod.add("beltelin_connection_75");
            difficultyToHullmod.add("beltelin_connection_100");
            difficultyToHullmod.add("beltelin_connection_125");
            difficultyToHullmod.add("beltelin_connection_150");
            difficultyToHullmod.add("beltelin_connection_175");
            difficultyToHullmod.add("beltelin_connection_200");
            difficultyToHullmod.add("beltelin_connection_225");
            difficultyToHullmod.add("beltelin_connection_250");
            difficultyToHullmod.add("beltelin_connection_275");
            difficultyToHullmod.add("beltelin_connection_300");
            for(String id : difficultyToHullmod) {
                if(Global.getSettings().getHullModSpec(id) == null) {
                    throw new RuntimeException("Hullmod not found: " + id);
                }
            }
        }
        // The level is clamped to the list. HARD plus tier 2 plus offset 5 (13) still yields
        // beltelin_connection_300, and a negative level yields beltelin_connection_25.
        int index = Math.max(0, Math.min(connectionLevel, difficultyToHullmod.size() - 1));
        return difficultyToHullmod.get(index);
    }

    /**
     * Returns the text after the last underscore, so "beltelin_connection_125" gives "125". No
     * percent sign is added.
     */
    public static String toPercent(String input) {
        // A trailing underscore returns an empty string. Input with no underscore returns "0".
        int lastUnderscore = input.lastIndexOf('_');
        if (lastUnderscore == -1) return "0"; // no underscore found
        return input.substring(lastUnderscore + 1);
    }
}
