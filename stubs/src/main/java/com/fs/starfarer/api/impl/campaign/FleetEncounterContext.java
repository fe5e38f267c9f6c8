// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.FleetEncounterContext: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.impl.campaign;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;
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
