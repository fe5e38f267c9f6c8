// Stand-in for the game's internal interface of a core tab that is told when it closes.
package com.fs.starfarer.ui.newui;


public interface Y {
    void tabClosed();
}
