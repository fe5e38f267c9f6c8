// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign.shared;

import com.fs.starfarer.api.campaign.econ.*;

public class SharedData {
    private static final SharedData data = new SharedData();
    private MonthlyReport currentReport = new MonthlyReport();
    public static SharedData getData() { return data; }
    public MonthlyReport getCurrentReport() { return currentReport; }
    /** Stand-in only: a new month starts a new report. */
    public void rollOverReport() { currentReport = new MonthlyReport(); }
}
