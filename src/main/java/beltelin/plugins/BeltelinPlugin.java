package beltelin.plugins;

import java.awt.Color;

import com.fs.starfarer.api.BaseModPlugin;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.comm.CommMessageAPI;
import com.fs.starfarer.api.campaign.comm.IntelManagerAPI;
import com.fs.starfarer.api.impl.campaign.intel.MessageIntel;
import com.fs.starfarer.api.util.Misc;

import beltelin.BeltelinStrings;
import beltelin.LGlobals;
import beltelin.faction.Autofit;
import beltelin.faction.BeltelinCampaignPlugin;
import beltelin.faction.BeltelinFaction;
import beltelin.faction.BeltelinFactionFleetEventListener;
import beltelin.instructions.InstructionsManager;
import beltelin.instructions.TemplateCostModifiers;
import beltelin.intel.BeltelinCrisisIntel;
import beltelin.intel.LiminalityIntel;
import beltelin.listener.BeltelinDialogListener;
import beltelin.topbar.BeltelinMgmtInjector;
import beltelin.ui.BeltelinConsolePanel;
import beltelin.ui.BeltelinMgmtScreen;

import lunalib.lunaSettings.LunaSettings;

/**
 * Mod entry point. Transient listeners and scripts are not saved, so onGameLoad adds them again on
 * every load.
 */
public class BeltelinPlugin extends BaseModPlugin {
    @Override
    public void onNewGame() {

    }

    @Override
    public void onGameLoad(boolean newGame) {
        Global.getLogger(getClass()).info("Loaded Beltelin!");

        // Reset statics at the very start of each game load so state from a previous
        // save can't bleed into the current one.
        BeltelinConsolePanel.resetStaticsForLoad();
        BeltelinMgmtInjector.resetStaticsForLoad();
        BeltelinMgmtScreen.resetStaticsForLoad();
        Autofit.resetStaticsForLoad();
        TemplateCostModifiers.resetStaticsForLoad();

        // Reconcile the player's persisted instruction-slot installs on load.
        InstructionsManager.reconcileOnLoad();

        // The true argument to addListener marks these listeners transient, so they must be
        // registered again on each load.
        Global.getSector().registerPlugin(new BeltelinCampaignPlugin());
        BeltelinFactionFleetEventListener listener = new BeltelinFactionFleetEventListener();
        // The same listener object is registered both as a transient sector listener and with the
        // listener manager, so it receives both kinds of callback.
        Global.getSector().addTransientListener(listener);
        Global.getSector().getListenerManager().addListener(listener, true);
        Global.getSector().getListenerManager().addListener(new BeltelinDialogListener(), true);

        // Normalize the names of invasion points.
        BeltelinFaction.reconcileInvasionPointNames();


        // Make sure the liminality memory flag is set whenever its intel exists.
        if (LiminalityIntel.getIntel() != null) {
            // This only ever sets the flag; nothing here clears it when the intel is absent.
            Global.getSector().getMemoryWithoutUpdate().set(
                    LiminalityIntel.MEMORY_KEY, true);
        }

        // Add the crisis tracker if it's missing.
        try { maybeAddCrisisIntel(); } catch (Throwable ignored) {}

        // Defaults to false, so without LunaLib, or when the setting is unset (null), the injector
        // is added.
        boolean intelOnly = false;
        if (Global.getSettings().getModManager().isModEnabled("lunalib")) {
            Boolean b = LunaSettings.getBoolean("beltelin", "beltelin_mgmt_intel_only");
            if (b != null && b) intelOnly = true;
        }

        try {
            // The injector is only added when the intel-only setting is off.
            if (!intelOnly && !Global.getSector().hasTransientScript(BeltelinMgmtInjector.class)) {
                Global.getSector().addTransientScript(new BeltelinMgmtInjector());
            }
        } catch (Throwable ignored) {
        }
    }

    /** Adds BeltelinCrisisIntel if LiminalityIntel exists but no crisis tracker does,
     *  and posts a player message pointing at where the tracker is shown. */
    public static void maybeAddCrisisIntel() {
        // Does nothing unless LiminalityIntel exists, and never adds a second crisis intel, so
        // calling it on every load adds at most one.
        IntelManagerAPI mgr = Global.getSector().getIntelManager();
        if (!mgr.hasIntelOfClass(LiminalityIntel.class)) return;
        if (mgr.hasIntelOfClass(BeltelinCrisisIntel.class)) return;

        BeltelinCrisisIntel crisisIntel = new BeltelinCrisisIntel();
        mgr.addIntel(crisisIntel, true);
        // postInit is called only after the intel has been registered with the manager.
        crisisIntel.postInit();

        // MessageIntel pointing at the Management screen (or Major Events
        // if the injector isn't running) — that's where the tracker lives.
        MessageIntel msg = new MessageIntel(
                "Beltelin Crisis",
                LGlobals.liminalityColor
        );
        // This is evaluated after the injector statics are reset and before onGameLoad adds the
        // injector script.
        String where = BeltelinMgmtInjector.isAlive()
                ? "the Management screen" : "Major Events";
        msg.addLine(
                BeltelinStrings.intel("msg_crisis_tracked"),
                Misc.getTextColor(),
                new String[] { where,
                        BeltelinStrings.intel("msg_crisis_tracked_threshold") },
                new Color[] {
                        LGlobals.liminalityColor,
                        Misc.getPositiveHighlightColor()
                }
        );
        msg.setIcon(Global.getSettings().getSpriteName("icons", "beltelin_intel_crisis"));
        // Clicking the message opens the intel tab.
        Global.getSector().getCampaignUI().addMessage(msg, CommMessageAPI.MessageClickAction.INTEL_TAB, null);
    }
}
