package beltelin.ui;

import com.fs.starfarer.api.campaign.BaseCustomUIPanelPlugin;

/**
 * One stateless instance serves every console content panel. It forwards presses to whichever
 * BeltelinConsolePanel is live, and drops them when none is.
 */
final class BeltelinConsoleRoute extends BaseCustomUIPanelPlugin {

    static final BeltelinConsoleRoute INSTANCE = new BeltelinConsoleRoute();

    private BeltelinConsoleRoute() {
    }

    public void buttonPressed(Object buttonId) {
        BeltelinConsolePanel.routeButton(buttonId);
    }
}
