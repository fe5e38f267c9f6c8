// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.util;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import com.fs.starfarer.api.campaign.*;
import com.fs.starfarer.api.campaign.econ.*;
import com.fs.starfarer.api.campaign.rules.*;
import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.fleet.*;

public class Misc {
    public static Random random = new Random();
    public static Color getHighlightColor() { return new Color(255, 200, 0); }
    public static Color getBasePlayerColor() { return new Color(170, 220, 255); }
    public static Color getDarkPlayerColor() { return new Color(30, 60, 90); }
    public static Color getNegativeHighlightColor() { return new Color(255, 80, 80); }
    public static Color getPositiveHighlightColor() { return new Color(120, 255, 120); }
    public static Color getTextColor() { return new Color(200, 200, 200); }
    public static Color getGrayColor() { return new Color(130, 130, 130); }
    /** Credits as the game writes them: "12,345¢". */
    public static String getDGSCredits(float credits) { return String.format(Locale.US, "%,d\u00a2", (int) credits); }
    public static float getDistance(Vector2f a, Vector2f b) { return (float) Math.hypot(a.x - b.x, a.y - b.y); }
    public static Vector2f getPointAtRadius(Vector2f from, float r) {
        double angle = random.nextDouble() * Math.PI * 2;
        return new Vector2f(from.x + (float) Math.cos(angle) * r, from.y + (float) Math.sin(angle) * r);
    }
    public static float getAngleInDegrees(Vector2f from, Vector2f to) {
        float a = (float) Math.toDegrees(Math.atan2(to.y - from.y, to.x - from.x));
        return a < 0 ? a + 360f : a;
    }
    public static float getAngleDiff(float a, float b) {
        float d = Math.abs(a - b) % 360f;
        return d > 180f ? 360f - d : d;
    }
    /**
     * The level argument is ignored in this stub, so every level gives the same sequence for one
     * seed; the game's version derives a separate seed for each level.
     */
    public static Random getRandom(long seed, int level) { return new Random(seed); }
    /** The members the fleet lost in its last battle. */
    public static List<FleetMemberAPI> getSnapshotMembersLost(CampaignFleetAPI fleet) {
        return fleet.getFleetData() instanceof standin.Fleet.Data ? ((standin.Fleet.Data) fleet.getFleetData()).lost : new ArrayList<>();
    }
    public static int getSizeNum(ShipAPI.HullSize size) {
        switch (size) { case FRIGATE: return 1; case DESTROYER: return 2; case CRUISER: return 3; case CAPITAL_SHIP: return 4; default: return 0; }
    }
    public static void setAllPlanetsSurveyed(StarSystemAPI system, boolean setRuinsExplored) {
        for (PlanetAPI p : system.getPlanets()) if (p.getMarket() != null) p.getMarket().setSurveyLevel(MarketAPI.SurveyLevel.FULL);
    }
    /** One parameter of a rule command: a literal, or a $variable read from memory. */
    public static class Token {
        public final String string;
        public Token(String string) { this.string = string; }
        public String getString(Map<String, MemoryAPI> memoryMap) {
            if (string.startsWith("$") && memoryMap != null && memoryMap.get("global") != null) {
                Object v = memoryMap.get("global").get(string);
                if (v != null) return String.valueOf(v);
            }
            return string;
        }
        public int getInt(Map<String, MemoryAPI> memoryMap) { return (int) Float.parseFloat(getString(memoryMap)); }
    }
}
