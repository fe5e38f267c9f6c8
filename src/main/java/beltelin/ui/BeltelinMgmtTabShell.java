package beltelin.ui;

import com.fs.starfarer.ui.interfacenew;
import com.fs.starfarer.ui.newui.Y;

/**
 * Shell that hosts a staged BeltelinMgmtScreen and tells it when the tab closes.
 */
public class BeltelinMgmtTabShell extends interfacenew implements Y {

    public BeltelinMgmtTabShell(float w, float h) {
        super(w, h);
        addComponent(BeltelinMgmtScreen.stageForShell(this, w, h)).inTL(0f, 0f);
    }

    public void tabClosed() {
        BeltelinMgmtScreen.onTabClosed(this);
    }
}
