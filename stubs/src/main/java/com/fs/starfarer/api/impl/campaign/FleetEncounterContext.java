// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign;

import com.fs.starfarer.api.campaign.*;

public class FleetEncounterContext {
    private boolean playerWon;
    private FleetEncounterContextPlugin.DataForEncounterSide winner, loser;
    public boolean didPlayerWinEncounterOutright() { return playerWon; }
    /** Stand-in only: the outcome the battle gave. */
    public void setOutcome(boolean playerWon, FleetEncounterContextPlugin.DataForEncounterSide winner, FleetEncounterContextPlugin.DataForEncounterSide loser) {
        this.playerWon = playerWon; this.winner = winner; this.loser = loser;
    }
    public FleetEncounterContextPlugin.DataForEncounterSide getWinnerData() { return winner; }
    public FleetEncounterContextPlugin.DataForEncounterSide getLoserData() { return loser; }
    public float getSalvageValueModPlayerShips() { return 0f; }
}
