// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.shared.SharedData: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.impl.campaign.shared;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
import com.fs.starfarer.api.campaign.econ.*;

public class SharedData {
    private static final SharedData data = new SharedData();
    private MonthlyReport currentReport = new MonthlyReport();
    public static SharedData getData() { return data; }
    public MonthlyReport getCurrentReport() { return currentReport; }
    /** Stand-in only: a new month starts a new report. */
    public void rollOverReport() { currentReport = new MonthlyReport(); }
}
