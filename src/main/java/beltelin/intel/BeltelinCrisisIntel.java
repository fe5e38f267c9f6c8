/*
 * Runs a two-phase campaign event on the intel screen, kept as one instance in sector persistent
 * data and looked up through getIntel. Before the crisis, progress mirrors the total research
 * points gained from instructions, measured against a start threshold that settings may change.
 * Reaching that threshold calls beginCrisis, which swaps in a 0 to 600 stage track. After the
 * swap, progress is the capped ship-destroyed score plus 150 for each invasion-tagged market below
 * four. updateProgress recomputes progress and is called from postInit, from ship-kill updates and
 * before each render. The large description shows either this crisis page or a merged tabbed
 * console that takes over tab and button handling.
 */
package beltelin.intel;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.comm.CommMessageAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.intel.MessageIntel;
import com.fs.starfarer.api.impl.campaign.intel.events.BaseEventIntel;
import com.fs.starfarer.api.impl.campaign.intel.misc.MapMarkerIntel;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.IntelUIAPI;
import com.fs.starfarer.api.ui.SectorMapAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import beltelin.LGlobals;
import beltelin.BeltelinStrings;
import beltelin.faction.LUtils;
import beltelin.faction.BeltelinFaction;
import beltelin.instructions.InstructionsManager;
import beltelin.instructions.InstructionsMonthlyCost;
import beltelin.topbar.BeltelinMgmtInjector;
import beltelin.ui.BeltelinConsolePanel;
import beltelin.ui.BeltelinIllustration;
import beltelin.ui.TabbedPanelsInterface;

import lunalib.lunaSettings.LunaSettings;

public class BeltelinCrisisIntel extends BaseEventIntel {
    /**
     * Created and registered as a factor only in postInit, so it stays null for an instance that
     * was constructed but never post-initialised.
     */
    CheckRPProgress checkRPProgress;
    /**
     * Start threshold in research points; 300 until updateProgress replaces it with the value from
     * settings, which also rebuilds the pre-crisis stages.
     */
    private int beltelinCrisisBeginsRP = 300;
    /**
     * Chooses which stage set initStages builds and which progress formula updateProgress uses;
     * only beginCrisis sets it.
     */
    private boolean crisisBegun = false;
    /**
     * Upper bound on the ship-destroyed score, so kills alone add at most 100 of the 600
     * post-crisis progress.
     */
    private final int MAX_SHIP_DESTROYED_PROGRESS = 100;
    private int shipDestroyedProgress = 0;
    /**
     * Once true, updateProgress stops changing progress, canFightBoss returns false and the stage
     * texts shrink to the closing message.
     */
    private boolean crisisEnded = false;
    public boolean crisisBegun() {
        return this.crisisBegun;
    }

    /**
     * BEGINNING appears in both stage sets, CRISIS_BEGINS only in the pre-crisis set, and CRISIS_1
     * to CRISIS_6 only after the crisis begins.
     */
    private enum Stage {
        BEGINNING,
        CRISIS_BEGINS,
        CRISIS_1,
        CRISIS_2,
        CRISIS_3,
        CRISIS_4,
        CRISIS_5,
        CRISIS_6,
    }

    /**
     * Key under which the single instance is stored in sector persistent data, so it is saved with
     * the game and found again by getIntel.
     */
    private static String KEY = "beltelin_crisis_intel";

    /**
     * Returns null until an instance has been constructed in this sector, so callers must check
     * the result.
     */
    public static BeltelinCrisisIntel getIntel() {
        if (!Global.getSector().getPersistentData().containsKey(KEY)) {
            return null;
        }
        return (BeltelinCrisisIntel) Global.getSector().getPersistentData().get(KEY);
    }

    /**
     * Field initialisers run first, so crisisBegun is false here and the pre-crisis stages with
     * the default 300 threshold are built; registering in persistent data replaces any instance
     * already stored under KEY.
     */
    public BeltelinCrisisIntel() {
        initStages();
        Global.getSector().getPersistentData().put(KEY, this);
    }

    public boolean crisisEnded() {
        return crisisEnded;
    }

    public void setCrisisEnded(boolean crisisEnded) {
        this.crisisEnded = crisisEnded;
    }

    /**
     * Call once after construction: it attaches the research-point factor and then computes the
     * first progress value from it.
     */
    public void postInit() {
        checkRPProgress = new CheckRPProgress(this);
        addFactor(checkRPProgress);
        updateProgress();
    }

    /**
     * Replaces the whole stage list on each call instead of appending, so it can run again
     * whenever the threshold changes or the crisis begins.
     */
    public void initStages() {
        if (!crisisBegun) {
            stages = new ArrayList<>();
            setMaxProgress(beltelinCrisisBeginsRP);
            addStage(Stage.BEGINNING, 0);
            addStage(Stage.CRISIS_BEGINS, beltelinCrisisBeginsRP);
        } else {
            stages = new ArrayList<>();
            // Six post-crisis stages sit every 100 points from 100 to 600, and 600 is also the
            // maximum that canFightBoss compares against.
            setMaxProgress(600);

            addStage(Stage.BEGINNING, 0, true);
            addStage(Stage.CRISIS_1, 100, true);
            addStage(Stage.CRISIS_2, 200, true);
            addStage(Stage.CRISIS_3, 300, true);
            addStage(Stage.CRISIS_4, 400, true);
            addStage(Stage.CRISIS_5, 500, true);
            addStage(Stage.CRISIS_6, 600, true);
        }
    }

    /**
     * The fractional part of amount is dropped before adding, and the score is capped. Example: at
     * 90, an amount of 25.7 adds 25 to reach 115, which is capped to 100, so the message shows
     * "+10". Once at 100, later calls change nothing, post no message and skip updateProgress.
     */
    public void updateDestroyedProgress(float amount, int destroyedTotalValue) {
        int oldProgress = shipDestroyedProgress;
        shipDestroyedProgress += (int) amount;
        if (shipDestroyedProgress > MAX_SHIP_DESTROYED_PROGRESS) {
            shipDestroyedProgress = MAX_SHIP_DESTROYED_PROGRESS;
        }
        if (oldProgress != shipDestroyedProgress) {
            MessageIntel intel = new MessageIntel("临界体入侵", LGlobals.liminalityColor);
            intel.addLine(BeltelinStrings.intel("msg_ships_destroyed"),
                          Misc.getTextColor(), new String[] { String.valueOf(destroyedTotalValue), "+" + String.valueOf(shipDestroyedProgress - oldProgress) },
                          new Color[] { LGlobals.liminalityColor, LGlobals.liminalityColor });

            intel.setIcon(Global.getSettings().getSpriteName("icons", "beltelin_intel_crisis"));
            Global.getSector().getCampaignUI().addMessage(intel, CommMessageAPI.MessageClickAction.INTEL_TAB, null);
            updateProgress();
        }
    }

    /**
     * Scans a fresh list of all economy markets on each call and counts those carrying the
     * invasion tag.
     */
    public int getRemainingInvasionPlanets() {
        int remaining = 0;
        for (MarketAPI m : Global.getSector().getEconomy().getMarketsCopy()) {
            if (m.hasTag(LGlobals.beltelinInvasionTag)) remaining++;
        }
        // Every count also writes the result into sector memory. Anything reading
        // $beltelinRemainingPlanets sees the value from the last call.
        Global.getSector().getMemoryWithoutUpdate().set("$beltelinRemainingPlanets", remaining);
        return remaining;
    }

    /**
     * Central progress recompute; after the crisis ends it returns at once and leaves progress
     * frozen at its last value.
     */
    public void updateProgress() {
        if (crisisEnded) return;
        updateCrisis();
        if (crisisBegun) {
            // Example: a ship score of 40 with 2 tagged markets left gives 40 + (4 − 2) × 150 =
            // 340, which passes the 300 stage. Because the ship score stops at 100, one market
            // left reaches at most 550, so the 600 maximum needs all tagged markets gone.
            setProgress(Math.min(shipDestroyedProgress + ((4 - getRemainingInvasionPlanets()) * 150), getMaxProgress()));
        } else {
            int crisisRP = beltelinCrisisBeginsRP;
            // Without lunalib the default threshold of 300 stays in use.
            if (Global.getSettings().getModManager().isModEnabled("lunalib")) {
                crisisRP = LunaSettings.getInt("beltelin", "beltelin_crisis_begins");
                if (!LunaSettings.getBoolean("beltelin", "beltelin_crisis_enabled")) {
                    int totalRP = InstructionsManager.getInstance().getTotalRPGained();
                    // With the crisis disabled, the threshold is kept at least one above the
                    // research total. Example: a setting of 300 with 450 gained gives 451, so
                    // progress of 450 never reaches CRISIS_BEGINS.
                    crisisRP = Math.max(crisisRP, 1 + totalRP);
                }
            }
            // Stages are rebuilt only when the threshold actually changes, so ordinary recomputes
            // leave the stage list alone.
            if (crisisRP != beltelinCrisisBeginsRP) {
                beltelinCrisisBeginsRP = crisisRP;
                initStages();
            }
            // Progress is zeroed and then set from the research total, so it always reflects the
            // current total rather than being adjusted from an earlier value.
            setProgress(0);
            setProgress(InstructionsManager.getInstance().getTotalRPGained());
        }
    }

    @Override
    public void createIntelInfo(TooltipMakerAPI info, ListInfoMode mode) {
        String prefix = "";
        String postfix = "";

        if (mode.equals(ListInfoMode.MESSAGES)) {
            prefix = "";
        }

        if (mode.equals(ListInfoMode.INTEL)) {}

        info.addPara(prefix + getName() + postfix, getTitleColor(mode), 0);
        if (mode.equals(ListInfoMode.MESSAGES)) {
            // In messages mode the list parameter is read as the stage that triggered the message;
            // the branch picks a text for that stage.
            EventStageData data = (EventStageData) getListInfoParam();
            if (data.id.equals(Stage.CRISIS_BEGINS)) {
                info.addPara(BeltelinStrings.intel("stage_msg_begun"), 5f, getStageColor(null), "invasion");
            } else if (data.id.equals(Stage.CRISIS_1)) {
                info.addPara(BeltelinStrings.intel("stage_msg_continues"), 5f, getStageColor(null), "实体之仆");
            } else if (data.id.equals(Stage.CRISIS_2)) {
                info.addPara(BeltelinStrings.intel("stage_msg_continues"), 5f, getStageColor(null), "实体之仆");
            } else if (data.id.equals(Stage.CRISIS_3)) {
                info.addPara(BeltelinStrings.intel("stage_msg_continues"), 5f, getStageColor(null), "实体之仆");
            } else if (data.id.equals(Stage.CRISIS_4)) {
                info.addPara(BeltelinStrings.intel("stage_msg_continues"), 5f, getStageColor(null), "实体之仆");
            } else if (data.id.equals(Stage.CRISIS_5)) {
                info.addPara(BeltelinStrings.intel("stage_msg_continues"), 5f, getStageColor(null), "实体之仆");
            } else if (data.id.equals(Stage.CRISIS_6)) {
                info.addPara(BeltelinStrings.intel("stage_msg_return"), 5f, getStageColor(null), "Galatia Academy");
            }
        }

        addBulletPoints(info, mode);
    }

    public Color getTitleColor(ListInfoMode mode) {
        return LGlobals.liminalityColor;
    }

    public Color getStageColor(Object stageId) {
        return LGlobals.liminalityHighlightColor;
    }

    /**
     * Order matters here: crisisBegun must be true before initStages so that the 600-point stage
     * set is built, and progress is reset after that so it starts at the bottom of the new track.
     */
    public void beginCrisis() {
        Global.getSoundPlayer().playUISound(getSoundColonyThreat(), 1f, 1f);
        crisisBegun = true;
        shipDestroyedProgress = 0;
        BeltelinFaction.initializeSystems();
        initStages();
        setProgress(0);
        // The time listener is added only when none of its class is registered, so beginning the
        // crisis again does not stack duplicates.
        if (!Global.getSector().getListenerManager().hasListenerOfClass(BeltelinCrisisTimeListener.class)) {
            Global.getSector().getListenerManager().addListener(BeltelinCrisisTimeListener.getInstance());
        }
        BeltelinCrisisTimeListener.getInstance().setInvasionTarget(999);
        // The count is discarded; the call is made so that $beltelinRemainingPlanets holds a value
        // as soon as the crisis starts.
        getRemainingInvasionPlanets();
    }

    public void updateCrisis() {

    }

    /**
     * CRISIS_BEGINS switches phases through beginCrisis; the six post-crisis stages only call
     * updateCrisis, and any other stage id raises a RuntimeException.
     */
    public void notifyStageReached(EventStageData stage) {
        if (stage.id.equals(Stage.CRISIS_BEGINS)) {
            Global.getLogger(getClass()).info("Beginning crisis.");
            beginCrisis();
            updateCrisis();
        } else if (stage.id.equals(Stage.CRISIS_1) || stage.id.equals(Stage.CRISIS_2) || stage.id.equals(Stage.CRISIS_3)
                   || stage.id.equals(Stage.CRISIS_4) || stage.id.equals(Stage.CRISIS_5) || stage.id.equals(Stage.CRISIS_6)) {
            updateCrisis();
        } else {
            throw new RuntimeException("Unknown stage: " + stage.id);
        }
    }

    public void addStageDescriptionText(TooltipMakerAPI info, float width, Object stageId) {
        // After the crisis ends, only CRISIS_6 gets text, the closing message, and every other
        // stage is left blank.
        if (crisisEnded) {
            if (stageId.equals(Stage.CRISIS_6)) {
                info.addPara(BeltelinStrings.intel("crisis_over_desc"), 5f,
                             LGlobals.liminalityColor);
            }
            return;
        }
        if (stageId.equals(Stage.CRISIS_BEGINS)) {
            boolean crisisEnabled = true;
            // Without lunalib the crisis counts as enabled, matching how updateProgress treats a
            // missing settings mod.
            if (Global.getSettings().getModManager().isModEnabled("lunalib")) {
                crisisEnabled = LunaSettings.getBoolean("beltelin", "beltelin_crisis_enabled");
            }
            if (crisisEnabled) {
                info.addPara(BeltelinStrings.intel("crisis_begins_desc"), 5f,
                             LGlobals.liminalityColor, "临界体", "" + beltelinCrisisBeginsRP);
            } else {
                info.addPara(BeltelinStrings.intel("crisis_begins_desc_disabled"), 5f,
                             LGlobals.liminalityColor, "临界体", "[Crisis disabled in settings]");
            }

            info.addPara(BeltelinStrings.intel("crisis_influence_desc"), 5f,
                         LGlobals.liminalityColor, "临界体");

            info.addPara(BeltelinStrings.intel("crisis_forces_desc"), 5f,
                         LGlobals.liminalityColor, "极端危险");
        }
        // While the boss can be fought, only CRISIS_6 gets text; otherwise CRISIS_1 and CRISIS_2
        // get theirs and the later stages stay blank.
        if (canFightBoss()) {
            if (stageId.equals(Stage.CRISIS_6)) {
                info.addPara(BeltelinStrings.intel("crisis_stage6_desc"), 5f,
                             LGlobals.liminalityColor, "Servants of the Entity", "Galatia Academy");
            }
        } else {
            if (stageId.equals(Stage.CRISIS_1)) {
                info.addPara(BeltelinStrings.intel("crisis_stage1_desc"), 5f,
                             getStageColor(stageId), "Servants of the Entity");
                info.addPara(BeltelinStrings.intel("crisis_stage1_progress_desc"), 5f,
                             getStageColor(stageId), "实体之仆的");
            } else if (stageId.equals(Stage.CRISIS_2)) {
                info.addPara(BeltelinStrings.intel("crisis_stage2_desc"), 5f,
                             getStageColor(stageId), "实体之仆");
            }
        }
    }

    /**
     * True only after the crisis has begun, while it has not ended and with progress exactly at
     * the maximum, which updateProgress caps at 600.
     */
    public boolean canFightBoss() {
        if (crisisEnded) return false;
        return crisisBegun && getProgress() == maxProgress;
    }

    /**
     * The detailed lines appear once a hull-mod chance is above zero or the crisis has begun;
     * otherwise a single grey line is shown.
     */
    public void createStatusPanel(CustomPanelAPI panelAPI, float width, float height) {
        TooltipMakerAPI mainPanel = panelAPI.createUIElement(width, height, true);
        if (crisisBegun) {
            mainPanel.addTitle("入侵计数器", Misc.getBasePlayerColor());
        } else {
            mainPanel.addTitle("危机计时器", Misc.getBasePlayerColor());
        }

        if (LUtils.getAllShipHullmodChance() > 0 || crisisBegun) {
            mainPanel.addPara(BeltelinStrings.intel("status_influence_effect"), 5f,
                              LGlobals.liminalityColor, "临界体", "all", LUtils.getAllShipHullmodChance() == 0 ? "0%" : LUtils.toPercent(LUtils.getAllShipHullmod()) + "%");
            mainPanel.addPara(BeltelinStrings.intel("status_influence_chance_note"), 5f);
            mainPanel.addPara(BeltelinStrings.intel("status_influence_rate"), 15f,
                              LGlobals.liminalityColor, String.format("%.1f%%", LUtils.getAllShipHullmodChance() * 100), LUtils.getAllShipHullmodChance() == 0 ? "0%" : LUtils.toPercent(LUtils.getAllShipHullmod()) + "%", "25%");

            if (crisisBegun && !crisisEnded) {
                mainPanel.addPara(BeltelinStrings.intel("status_invasion_frequency"), 5f,
                                  LGlobals.liminalityColor, LUtils.getInvasionFrequencyMonths() + " months");
                BeltelinCrisisTimeListener timeListener = BeltelinCrisisTimeListener.getInstance();
                if (timeListener.getInvasionFleet() != null) {
                    // Reading the fleet's location or its target can fail; the error is logged and
                    // the listener's fleet reference is cleared so later renders take the no-fleet
                    // branch.
                    try {
                        MarketAPI nextInvasionTarget = timeListener.getInvasionTargetTrySetting();
                        mainPanel.addPara(BeltelinStrings.intel("status_fleet_current"), 5f,
                                          LGlobals.liminalityColor, timeListener.getInvasionFleet().getContainingLocation().getName(), nextInvasionTarget.getName());
                    } catch (Exception ex) {
                        Global.getLogger(BeltelinCrisisIntel.class).error("Error getting invasion fleet location", ex);
                        timeListener.clearInvasionFleet(true);
                    }
                } else {
                    MarketAPI nextInvasionTarget = timeListener.getInvasionTargetTrySetting();
                    if (nextInvasionTarget != null) {
                        // Months until the next invasion, held at zero and shown to one decimal
                        // place. Example: a frequency of 3 months with 1.5 elapsed shows "1.5";
                        // once overdue it shows "0.0".
                        String timePassed = String.format("%.1f", Math.max(0f, LUtils.getInvasionFrequencyMonths() - (timeListener.getMonthsSinceLastInvasion())));
                        mainPanel.addPara(BeltelinStrings.intel("status_fleet_incoming"), 5f,
                                          LGlobals.liminalityColor, nextInvasionTarget.getName() + " in " + nextInvasionTarget.getContainingLocation().getName(), timePassed + " months");
                    } else {
                        mainPanel.addPara("Next invasion fleet: %s", 5f,
                                          LGlobals.liminalityColor, "none.");
                    }
                }
                mainPanel.addPara(BeltelinStrings.intel("status_faction_influence"), 5f,
                                  LGlobals.liminalityColor, LUtils.toPercent(LUtils.getCrisisHullmod()) + "%");
            } else if (crisisEnded) {
                mainPanel.addPara(BeltelinStrings.intel("status_crisis_over_reward"), 5f,
                                  LGlobals.liminalityColor, "Beltelin Templates", "30% more OP");
            }
        } else {
            mainPanel.addPara("没有活动迹象.", Misc.getGrayColor(), 5f);
        }
        panelAPI.addUIElement(mainPanel).inTL(0, 0);
    }

    public String getIllustrationKey() {
        return crisisBegun ? "beltelin_console_crisis" : "beltelin_console_crisis_pre";
    }

    /**
     * Recomputes progress first so that the bar and the status text show current values. The body
     * is split into an upper 70% for the event progress and illustration and a lower 30% for the
     * status panel.
     */
    public void createCrisisBody(CustomPanelAPI panel, float width, float height) {
        updateProgress();
        CustomPanelAPI result = panel.createCustomPanel(width, height, null);
        CustomPanelAPI upper = result.createCustomPanel(width, height * 0.7f, null);
        super.createLargeDescription(upper, width, height * 0.7f);
        BeltelinIllustration.fillRightOfEventUI(upper, getIllustrationKey(), width, height * 0.7f);
        result.addComponent(upper).inTL(0, 0);
        CustomPanelAPI lower = result.createCustomPanel(width, height * 0.3f, null);
        createStatusPanel(lower, width, height * 0.3f);
        result.addComponent(lower).inTL(0, height * 0.7f);
        panel.addComponent(result).inTL(0, 0);
    }

    // With the 管理层 intel available (injector not alive), renders its tabbed console here with the
    // active tab picked by mergedActiveTab; otherwise falls back to the plain crisis body.
    @Override
    public void createLargeDescription(CustomPanelAPI panel, float width, float height) {
        LiminalityIntel remote = BeltelinMgmtInjector.isAlive() ? null : LiminalityIntel.getIntel();
        if (remote == null) {
            createCrisisBody(panel, width, height);
            return;
        }
        TabbedPanelsInterface.TabbedPanelsUtils.createTopLevelPanels(panel, width, height,
            new BeltelinConsolePanel.ConsoleTabs(remote) {
            @Override
            public String activeTab() {
                return BeltelinCrisisIntel.mergedActiveTab(getTabNames());
            }
        });
    }

    /**
     * The tab shown when the merged page opens.
     *
     *  <li>The remembered subtab, if it is present and not {@code <Locked>}.</li>
     *  <li>Otherwise 终局危机, if present.</li>
     *  <li>Otherwise 维护.</li>
     */
    private static String mergedActiveTab( List<String> tabNames) {
        // Example: if the remembered subtab is "<Locked>" or is not among the tab names, 终局危机 is
        // shown when present and 维护 otherwise.
        String remembered = BeltelinConsolePanel.restoreSubtab("终局危机");
        if (tabNames.contains(remembered) && !"<Locked>".equals(remembered)) return remembered;
        if (tabNames.contains("终局危机")) return "终局危机";
        return "维护";
    }

    /**
     * Tab clicks remember the chosen subtab, check the upkeep cap and rebuild the page. Other
     * buttons are handed to the 管理层 intel through a {@link MergedHostUI}, or just refresh this
     * intel when it is unavailable.
     */
    @Override
    public void buttonPressConfirmed( Object buttonId,  IntelUIAPI ui) {
        if (TabbedPanelsInterface.TabbedPanelsUtils.isTabButton(buttonId)) {
            BeltelinConsolePanel.rememberSubtab(TabbedPanelsInterface.TabbedPanelsUtils.getTabName(buttonId));
            // The upkeep cap is checked on each tab switch, before the page is rebuilt.
            InstructionsMonthlyCost.checkUpkeepCap();
            refreshMergedView(ui);
            return;
        }
        // The same availability test as createLargeDescription, so button handling follows
        // whichever page is being shown.
        LiminalityIntel remote = BeltelinMgmtInjector.isAlive() ? null : LiminalityIntel.getIntel();
        if (remote != null) {
            remote.handleMenuButton(buttonId, new MergedHostUI(ui));
        } else {
            ui.updateUIForItem(this);
        }
    }

    /** Saves each panel's scroll position, then rebuilds. */
    private void refreshMergedView( IntelUIAPI ui) {
        // Scroll positions are saved before the rebuild so each panel can reopen where it was.
        for ( TabbedPanelsInterface.Panel p : TabbedPanelsInterface.Panel.getCurrentPanels()) {
            p.saveScrollState();
        }
        ui.updateUIForItem(this);
    }

    /**
     * Delegating {@link IntelUIAPI} for the 管理层 intel: same UI, except
     * {@link #updateUIForItem} is redirected at this intel so the rebuild re-enters the merged
     * page.
     */
    private final class MergedHostUI implements IntelUIAPI {
        private final IntelUIAPI ui;
        MergedHostUI( IntelUIAPI ui) { this.ui = ui; }
        /**
         * Whatever item the caller passes is ignored; the rebuild always targets the enclosing
         * crisis intel.
         */
        @Override public void updateUIForItem(IntelInfoPlugin item) { ui.updateUIForItem(BeltelinCrisisIntel.this); }
        @Override public void recreateIntelUI() { ui.recreateIntelUI(); }
        @Override public void showDialog(SectorEntityToken dialogContext, String text) { ui.showDialog(dialogContext, text); }
        @Override public void showDialog(SectorEntityToken dialogContext, InteractionDialogPlugin plugin) { ui.showDialog(dialogContext, plugin); }
        @Override public void showEditIntelMarkerDialog(MapMarkerIntel markerIntel) { ui.showEditIntelMarkerDialog(markerIntel); }
        @Override public void updateIntelList() { ui.updateIntelList(); }
        @Override public void updateIntelList(boolean recalcInteractable) { ui.updateIntelList(recalcInteractable); }
        @Override public void updateIntelList(boolean recalcInteractable, List<IntelInfoPlugin> sticky) { ui.updateIntelList(recalcInteractable, sticky); }
        @Override public void selectItem(IntelInfoPlugin item) { ui.selectItem(item); }
        @Override public boolean isShowingCustomIntelSubset() { return ui.isShowingCustomIntelSubset(); }
        @Override public void showOnMap(SectorEntityToken entity) { ui.showOnMap(entity); }
        @Override public void saveSmallDescScrollState() { ui.saveSmallDescScrollState(); }
        @Override public void restoreSmallDescScrollState() { ui.restoreSmallDescScrollState(); }
    }

    /**
     * BEGINNING and any unmatched id get the same base icon as CRISIS_BEGINS.
     */
    protected String getStageIconImpl(Object stageId) {
        if (stageId.equals(Stage.CRISIS_BEGINS)) {
            return Global.getSettings().getSpriteName("icons", "beltelin_intel_crisis");
        } else if (stageId.equals(Stage.CRISIS_1)) {
            return Global.getSettings().getSpriteName("icons", "beltelin_intel_crisis1");
        } else if (stageId.equals(Stage.CRISIS_2)) {
            return Global.getSettings().getSpriteName("icons", "beltelin_intel_crisis2");
        } else if (stageId.equals(Stage.CRISIS_3)) {
            return Global.getSettings().getSpriteName("icons", "beltelin_intel_crisis3");
        } else if (stageId.equals(Stage.CRISIS_4)) {
            return Global.getSettings().getSpriteName("icons", "beltelin_intel_crisis4");
        } else if (stageId.equals(Stage.CRISIS_5)) {
            return Global.getSettings().getSpriteName("icons", "beltelin_intel_crisis5");
        } else if (stageId.equals(Stage.CRISIS_6)) {
            return Global.getSettings().getSpriteName("icons", "beltelin_intel_crisis6");
        }
        return Global.getSettings().getSpriteName("icons", "beltelin_intel_crisis");
    }

    public String getName() {
        return "临界体管理与危机";
    }

    public String getSmallDescriptionTitle() {
        return getName();
    }

    public String getIcon() {
        return Global.getSettings().getSpriteName("icons", "beltelin_intel_crisis");
    }

    @Override
    public Set<String> getIntelTags(SectorMapAPI map) {
        // The parent's tag set is extended rather than replaced, so this intel also appears under
        // "Major events".
        Set<String> tags = super.getIntelTags(map);
        tags.add("Major events");
        return tags;
    }

    @Override
    public String getSortString() {
        return "研究";
    }

    @Override
    public boolean shouldRemoveIntel() {
        return false;
    }

    // Hidden from the intel list while the management injector is alive.
    @Override
    public boolean isHidden() {
        return BeltelinMgmtInjector.isAlive();
    }

    @Override
    public boolean withMonthlyFactors() {
        return false;
    }

}
