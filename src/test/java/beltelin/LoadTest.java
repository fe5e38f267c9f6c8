/*
 * Checks what loading the mod does to the sector. start registers a campaign plugin, listeners and
 * the management-bar injector. The LunaLib intel-only setting keeps the injector out when
 * onGameLoad runs again. onGameLoad also repairs what a save holds: unknown loadout instructions
 * are dropped, the crisis intel is re-added, and the first system and its market get East names.
 */
package beltelin;

import beltelin.faction.BeltelinCampaignPlugin;
import beltelin.faction.BeltelinFactionFleetEventListener;
import beltelin.listener.BeltelinDialogListener;
import beltelin.topbar.BeltelinMgmtInjector;
import com.fs.starfarer.api.Global;
import lunalib.lunaSettings.LunaSettings;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LoadTest {
    @Test
    void startRegistersPluginListenersAndInjector() {
        Game g = Game.start();
        // Position matters: the campaign plugin and the fleet-event listener are expected first in
        // their lists.
        assertTrue(g.sector.plugins.get(0) instanceof BeltelinCampaignPlugin);
        assertTrue(g.sector.transientListeners.get(0) instanceof BeltelinFactionFleetEventListener);
        assertTrue(g.sector.hasListenerOfClass(BeltelinFactionFleetEventListener.class));
        assertTrue(g.sector.hasListenerOfClass(BeltelinDialogListener.class));
        assertTrue(g.sector.hasTransientScript(BeltelinMgmtInjector.class));
    }

    @Test
    void intelOnlySettingKeepsTheInjectorOut() throws Exception {
        Game g = Game.start();
        LunaSettings.CHANGED.put("beltelin_mgmt_intel_only", "true");
        // Transient scripts are cleared first, so the assertion sees only what this onGameLoad
        // adds.
        g.sector.transientScripts.clear();
        new beltelin.plugins.BeltelinPlugin().onGameLoad(false);
        assertFalse(Global.getSector().hasTransientScript(BeltelinMgmtInjector.class));
    }

    @Test
    void loadReconcilesWhatTheSaveHolds() {
        Game g = ResearchTest.research();
        beltelin.instructions.InstructionsManager m = beltelin.instructions.InstructionsManager.getInstance();
        // An id no instruction defines and a removed crisis intel are put into the state before
        // load. Afterwards the loadout is empty and the intel is back.
        m.getLoadout("beltelin_instructions_1").instructions.add("removed_by_another_mod");
        g.sector.intel.removeIf(i -> i instanceof beltelin.intel.BeltelinCrisisIntel);
        // A West system is added here, yet after load the first system carries the East name and
        // its second planet's market is named East.
        beltelin.faction.BeltelinFaction.addSystem(g.sector, 5000f, 100f, "West");
        new beltelin.plugins.BeltelinPlugin().onGameLoad(false);
        assertTrue(m.getLoadout("beltelin_instructions_1").instructions.isEmpty());
        assertTrue(g.sector.hasIntelOfClass(beltelin.intel.BeltelinCrisisIntel.class));
        assertEquals("Beltelin Invasion Point East", g.sector.systems.get(0).getName());
        assertEquals("East", g.sector.systems.get(0).getPlanets().get(1).getMarket().getName());
    }
}
