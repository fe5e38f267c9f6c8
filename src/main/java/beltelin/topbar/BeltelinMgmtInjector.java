/*
 * Adds a shared management button to the game's campaign bottom bar and routes its clicks to a
 * management screen that shows tabs registered by several mods. The constructor makes each new
 * injector the static live instance, and advance runs tick on a short random interval. If sector
 * memory holds a handshake map published by another mod, the injector becomes an arriver and
 * registers itself through that host's seam class by reflection. Otherwise it hosts: it scans the
 * core UI for the bar, injects a backing plate and a button, and publishes its own handshake.
 * Campaign and docked-dialog contexts keep separate slots, and a reflection error or too many
 * failed attachments disables the script for the session.
 */
package beltelin.topbar;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.BaseCustomUIPanelPlugin;
import com.fs.starfarer.api.campaign.CampaignUIAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.ui.ButtonAPI;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.PositionAPI;
import com.fs.starfarer.api.ui.UIComponentAPI;
import com.fs.starfarer.api.ui.UIPanelAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import beltelin.intel.LiminalityIntel;
import beltelin.plugins.BeltelinPlugin;
import beltelin.ui.BeltelinConsolePanel;
import beltelin.ui.BeltelinMgmtScreen;

import org.lwjgl.input.Keyboard;

public class BeltelinMgmtInjector implements EveryFrameScript {

   /**
    * Sector-memory key for the handshake map. The host publishes its mod id, contract version and
    * seam class name under it, and arrivers read it to reach the host's static methods.
    */
   static final String HANDSHAKE_KEY = "$mgmt_bar";
   /**
    * An arriver declines to attach to a host whose published version is higher than this.
    */
   static final int CONTRACT_VERSION = 2;
   private static final String DK_HOST = "host";
   private static final String DK_VERSION = "version";
   private static final String DK_SEAM = "seam";
   private static final String MOD_ID = "beltelin";
   private static final String SEAM_CLASS = "beltelin.topbar.BeltelinMgmtInjector";
   private static final String SHELL_CLASS = "beltelin.ui.BeltelinMgmtTabShell";
   /**
    * Label used when Y can serve as the button's shortcut; the other label is used when Y already
    * belongs to a scoped binding.
    */
   private static final String BUTTON_LABEL = "Manage (Y)";
   private static final String BUTTON_LABEL_NO_KEY = "临界体管理";
   /**
    * Tab id passed to the bar's addButton and used afterwards to read the created button back with
    * getButton.
    */
   private static final Object BUTTON_TAB_ID = "beltelin_mgmt_button";
   /**
    * Boolean memory flag that makes this mod's tenant ask for attention by flashing the bar
    * button.
    */
   private static final String ATTENTION_KEY = "$beltelin_mgmt_attention";
   /**
    * Set once this mod's tab has been opened, so the attention flag is not raised again.
    */
   private static final String OPENED_KEY = "$beltelin_mgmt_opened";
   /**
    * Any non-null value under this key asks the next tick to select this mod's tab; the tick
    * unsets it first so each request is handled once.
    */
   private static final String SELECT_TAB_KEY = "$liminality_select_tab";
   /**
    * Size window for recognising the bar's own buttons. For example, a 120x20 button matches,
    * while a 100x20 or 120x30 button does not.
    */
   private static final float BAR_BTN_W_MIN = 110.0F;
   private static final float BAR_BTN_W_MAX = 134.0F;
   private static final float BAR_BTN_H_MIN = 17.0F;
   private static final float BAR_BTN_H_MAX = 25.0F;
   /**
    * A panel counts as the bar only when at least this many of its direct children are buttons
    * inside the size window.
    */
   private static final int MIN_BAR_BUTTONS = 5;
   /**
    * Recursion limit for the bar search: the core itself plus up to eight levels below it are
    * examined.
    */
   private static final int SEARCH_DEPTH = 8;
   /**
    * Counted failures allowed before giving up. The 61st counted failure disables the injector,
    * which is roughly 9 to 15 seconds of in-context ticks at the 0.15–0.25 second interval.
    */
   private static final int MAX_LOCATE_FAILS = 60;
   private static final float BUTTON_PAD = 6.0F;
   /**
    * Plate geometry: the plate is 139 wide, made of a 128-wide repeating pattern followed by an
    * 11-wide edge.
    */
   private static final float PLATE_PERIOD_W = 128.0F;
   private static final float PLATE_EDGE_W = 11.0F;
   private static final float PLATE_W = 139.0F;
   private static final float PLATE_H = 35.0F;
   /**
    * The source sprite must be exactly 914x35. The pattern is read from source x 775 to 903, and
    * the edge from 903 to 914, which is 11 wide.
    */
   private static final float PLATE_SRC_W = 914.0F;
   private static final float PLATE_SRC_H = 35.0F;
   private static final float PLATE_SRC_PATTERN_X = 775.0F;
   private static final float PLATE_SRC_EDGE_X = 903.0F;
   /**
    * Enum constant names checked on the key-binding type taken from addButton's third parameter.
    * If any of these constants holds the Y key code in an int field, the button is created without
    * its Y shortcut.
    */
   private static final Set<String> MGMT_SCOPE_BINDINGS = new HashSet<>(
      Arrays.asList(
         "GENERAL_PAUSE",
         "GENERAL_SCREENSHOT",
         "GENERAL_ZOOM_IN",
         "GENERAL_ZOOM_OUT",
         "GENERAL_TOGGLE_UI",
         "GENERAL_EXPAND_TOOLTIP",
         "GENERAL_CODEX",
         "QUICK_SAVE",
         "QUICK_LOAD",
         "FAST_FORWARD",
         "GO_SLOW",
         "EXIT",
         "CORE_ABILITY_1",
         "CORE_ABILITY_2",
         "CORE_ABILITY_3",
         "CORE_ABILITY_4",
         "CORE_ABILITY_5",
         "CORE_ABILITY_6",
         "CORE_ABILITY_7",
         "CORE_ABILITY_8",
         "CORE_ABILITY_9",
         "CORE_ABILITY_10",
         "CORE_ABILITY_BAR_1",
         "CORE_ABILITY_BAR_2",
         "CORE_ABILITY_BAR_3",
         "CORE_ABILITY_BAR_4",
         "CORE_ABILITY_BAR_5",
         "CORE_CHARACTER",
         "CORE_FLEET",
         "CORE_REFIT",
         "CORE_CARGO",
         "CORE_INTEL",
         "CORE_OUTPOSTS",
         "CORE_OFFICERS",
         "CORE_MAP",
         "CORE_REPAIR",
         "CORE_CONFIRM",
         "CORE_RESET",
         "CORE_TAKEALL",
         "CORE_BUY_ACTION",
         "CORE_SELL_ACTION",
         "CORE_MOTHBALL_ACTION",
         "CORE_SCUTTLE_ACTION",
         "CORE_SUSPEND_ACTION",
         "CORE_LOGISTICS_ACTION",
         "CORE_MORE_INFO_ACTION",
         "CORE_REFIT_ACTION",
         "REFIT_ADD_MOD",
         "REFIT_MANAGE_VARIANTS",
         "REFIT_NEXT_UNSPENT",
         "REFIT_RESTORE",
         "REFIT_RUNSIM",
         "REFIT_SAVE",
         "REFIT_STRIP",
         "REFIT_UNDO",
         "REFIT_WEAPON_GROUPS",
         "SUBTAB_1",
         "SUBTAB_2",
         "SUBTAB_3",
         "SUBTAB_4",
         "TAB_0",
         "TAB_1",
         "TAB_2",
         "TAB_3",
         "TAB_4",
         "TAB_5",
         "TAB_6",
         "TAB_7",
         "TAB_8",
         "TAB_9",
         "TRADE_TAB_MARKET_INFO",
         "MV_SAVE",
         "MISSION_REFIT"
      )
   );
   /**
    * Registered tenants keyed by mod id, kept in registration order. Every access goes through the
    * class lock.
    */
   private static final Map<String, Tenant> TENANTS = new LinkedHashMap<>();
   /**
    * The console panel currently built for this mod's own tab. buildMgmtConsole releases the
    * previous one first, so only the newest panel is held here.
    */
   private static BeltelinConsolePanel beltelinConsole;
   /**
    * The most recently constructed injector. Static methods copy it into a local once, so each
    * call works on one consistent instance even if it is replaced.
    */
   private static BeltelinMgmtInjector live;
   private static volatile boolean forceFailForTest;
   private static volatile boolean forceNoMatchForTest;
   private static volatile Throwable lastErrorForTest;
   /**
    * Tab selection recorded when no host seam took the request. consumeQueuedSelectTab returns it
    * once and then clears it.
    */
   private static volatile String queuedSelectModId;
   public static volatile int mgmtDispatchCount;
   public static volatile int injectCount;

   /**
    * Arrivers reach this method through the seam; its seven parameters match the registerTenant
    * lookup in arriveTick. A null id, label or factory class is ignored, and so is a repeat id, so
    * the first registration for a mod id keeps its label, factory and colour. The colour is always
    * fully opaque.
    */
   public static synchronized void registerTenant(
      String modId, String label, String factoryClass, String attentionKey, int red, int green, int blue
   ) {
      if (modId == null || label == null || factoryClass == null) {
         return;
      }
      if (TENANTS.containsKey(modId)) {
         return;
      }
      TENANTS.put(modId, new Tenant(modId, label, factoryClass, attentionKey, new Color(red, green, blue, 255)));
   }

   /**
    * Returns a snapshot copy, so callers can iterate over it without holding the lock while
    * tenants register.
    */
   public static synchronized List<Tenant> tenants() {
      return new ArrayList<>(TENANTS.values());
   }

   public static synchronized List<String> presentTenantIds() {
      return new ArrayList<>(TENANTS.keySet());
   }

   /**
    * Drops any earlier console before building a new one, so the static reference and the live
    * registry in BeltelinConsolePanel follow the newest panel only.
    */
   public static CustomPanelAPI buildMgmtConsole(float width, float height) {
      releaseMgmtConsole();
      beltelinConsole = new BeltelinConsolePanel(width, height);
      return beltelinConsole.getPanel();
   }

   public static void releaseMgmtConsole() {
      if (beltelinConsole != null) {
         BeltelinConsolePanel.dropLive(beltelinConsole);
         beltelinConsole = null;
      }
   }

   /**
    * This mod's own tab is built directly. Any other tenant's console comes from a static
    * two-argument buildMgmtConsole on its registered factory class, loaded by name. The method
    * throws if the tenant is unknown or the factory lacks that method.
    */
   public static CustomPanelAPI buildTenantConsole(String modId, float width, float height) throws Exception {
      if (MOD_ID.equals(modId)) {
         return buildMgmtConsole(width, height);
      }
      Tenant tenant;
      synchronized (BeltelinMgmtInjector.class) {
         tenant = TENANTS.get(modId);
      }
      if (tenant == null) {
         throw new IllegalStateException("beltelin: no registered tenant " + modId);
      }
      Class<?> panelClass = Class.forName(tenant.factoryClass);
      Object build = BeltelinCoreReflect.methodNamed(panelClass, "buildMgmtConsole", 2);
      if (build == null) {
         throw new NoSuchMethodException("beltelin: no buildMgmtConsole(w, h) on " + tenant.factoryClass);
      }
      // A null receiver makes this a static call; width and height are passed boxed, in that
      // order.
      return (CustomPanelAPI)BeltelinCoreReflect.invokeMethod(build, null, new Object[]{width, height});
   }

   /**
    * Mirrors buildTenantConsole through a static no-argument releaseMgmtConsole. A missing method
    * is skipped, and every error is swallowed because release is best effort.
    */
   public static void releaseTenantConsole(String modId) {
      try {
         if (MOD_ID.equals(modId)) {
            releaseMgmtConsole();
            return;
         }
         Tenant tenant;
         synchronized (BeltelinMgmtInjector.class) {
            tenant = TENANTS.get(modId);
         }
         if (tenant == null) {
            return;
         }
         Class<?> panelClass = Class.forName(tenant.factoryClass);
         Object release = BeltelinCoreReflect.methodNamed(panelClass, "releaseMgmtConsole", 0);
         if (release != null) {
            BeltelinCoreReflect.invokeMethod(release, null, new Object[0]);
         }
      } catch (Throwable e) {
      }
   }

   /**
    * Returns true only when the tenant has an attention key and sector memory holds exactly
    * Boolean.TRUE under it. A missing sector, an unknown tenant or any error gives false.
    */
   public static boolean attentionActive(String modId) {
      try {
         Tenant tenant;
         synchronized (BeltelinMgmtInjector.class) {
            tenant = TENANTS.get(modId);
         }
         if (tenant != null && tenant.attentionKey != null && Global.getSector() != null) {
            return Boolean.TRUE.equals(Global.getSector().getMemoryWithoutUpdate().get(tenant.attentionKey));
         }
         return false;
      } catch (Throwable e) {
         return false;
      }
   }

   /**
    * Clears the selected tenant's attention flag. For this mod it also records the opened flag, so
    * maintainOwnAttentionKey keeps attention off afterwards.
    */
   public static void noteTabSelected(String modId) {
      try {
         Tenant tenant;
         synchronized (BeltelinMgmtInjector.class) {
            tenant = TENANTS.get(modId);
         }
         MemoryAPI memory = Global.getSector() == null ? null : Global.getSector().getMemoryWithoutUpdate();
         if (memory == null) {
            return;
         }
         if (tenant != null && tenant.attentionKey != null) {
            memory.set(tenant.attentionKey, Boolean.FALSE);
         }
         if (MOD_ID.equals(modId)) {
            memory.set(OPENED_KEY, Boolean.TRUE);
         }
      } catch (Throwable e) {
      }
   }

   /**
    * Arrivers call this through the seam. As host it reports whether the button is hosted; as
    * arriver it reports the host seam's own isAlive from the latest tick. It is false once the
    * injector is dead.
    */
   public static boolean isAlive() {
      BeltelinMgmtInjector live = BeltelinMgmtInjector.live;
      if (live != null && !live.dead) {
         return live.hosting || live.hostSeamAlive;
      }
      return false;
   }

   /**
    * Checks only the slot for the current context, campaign or docked, so a button injected in the
    * other context does not count.
    */
   public static boolean isInjected() {
      BeltelinMgmtInjector live = BeltelinMgmtInjector.live;
      if (live != null && !live.dead && live.hosting) {
         BarSlot slot = live.activeSlotQuiet();
         return slot != null && slot.bar != null && slot.button != null;
      }
      return false;
   }

   public static boolean isSelected() {
      return BeltelinMgmtScreen.isOpen() && MOD_ID.equals(BeltelinMgmtScreen.selectedTenant());
   }

   public static boolean isHost() {
      BeltelinMgmtInjector live = BeltelinMgmtInjector.live;
      return live != null && !live.dead && live.hosting;
   }

   public static boolean isAttached() {
      BeltelinMgmtInjector live = BeltelinMgmtInjector.live;
      return live != null && !live.dead && (live.hosting || live.registeredWithHost);
   }

   public static void requestSelect() {
      requestTabSelect(MOD_ID);
   }

   /**
    * An arriver forwards the request to the host seam's static requestTabSelect. When this
    * injector hosts, when no foreign handshake exists, or when forwarding fails or the method is
    * missing, the request is queued locally for consumeQueuedSelectTab.
    */
   public static void requestTabSelect(String modId) {
      BeltelinMgmtInjector live = BeltelinMgmtInjector.live;
      if (live != null && !live.hosting && handshakePresentQuiet()) {
         try {
            Map<?, ?> host = (Map<?, ?>)Global.getSector().getMemoryWithoutUpdate().get(HANDSHAKE_KEY);
            Class<?> seamClass = Class.forName((String)host.get(DK_SEAM));
            Object request = BeltelinCoreReflect.methodNamed(seamClass, "requestTabSelect", 1);
            if (request != null) {
               BeltelinCoreReflect.invokeMethod(request, null, new Object[]{modId});
               return;
            }
         } catch (Throwable e) {
         }
      }
      queuedSelectModId = modId;
   }

   /**
    * Reads and clears in two steps, so each queued request is returned at most once.
    */
   public static String consumeQueuedSelectTab() {
      String id = queuedSelectModId;
      queuedSelectModId = null;
      return id;
   }

   public static void injectReflectionFailureForTest() {
      forceFailForTest = true;
   }

   public static void injectNoMatchForTest(boolean on) {
      forceNoMatchForTest = on;
   }

   /**
    * Returns "none" when nothing failed; otherwise the error's string form plus its top stack
    * frame, for example "java.lang.RuntimeException: ... @ Class.method(File.java:1)".
    */
   public static String lastErrorForTest() {
      Throwable error = lastErrorForTest;
      if (error == null) {
         return "none";
      }
      StackTraceElement[] trace = error.getStackTrace();
      return error + (trace.length > 0 ? " @ " + trace[0] : "");
   }

   /**
    * Returns the plate's screen rectangle in the current context as x, y, width, height, or null
    * when that context has no plate or no position.
    */
   public static float[] plateExtRect() {
      BeltelinMgmtInjector live = BeltelinMgmtInjector.live;
      BarSlot slot = live == null ? null : live.activeSlotQuiet();
      if (slot == null || slot.plate == null || slot.plate.getPosition() == null) {
         return null;
      }
      PositionAPI pos = slot.plate.getPosition();
      return new float[]{pos.getX(), pos.getY(), pos.getWidth(), pos.getHeight()};
   }

   public static float[] buttonRect() {
      BeltelinMgmtInjector live = BeltelinMgmtInjector.live;
      BarSlot slot = live == null ? null : live.activeSlotQuiet();
      if (slot == null || slot.button == null || slot.button.getPosition() == null) {
         return null;
      }
      PositionAPI pos = slot.button.getPosition();
      return new float[]{pos.getX(), pos.getY(), pos.getWidth(), pos.getHeight()};
   }

   public static boolean isButtonFlashing() {
      BeltelinMgmtInjector live = BeltelinMgmtInjector.live;
      BarSlot slot = live == null ? null : live.activeSlotQuiet();
      return slot != null && slot.flashOn;
   }

   /**
    * Every call counts as a dispatch. An arriver delegates to the host seam's openManagementScreen
    * and returns true only if that returned Boolean.TRUE. A missing method or any error returns
    * false without falling back to this mod's own screen.
    */
   public static boolean openManagementScreen() {
      mgmtDispatchCount++;
      BeltelinMgmtInjector live = BeltelinMgmtInjector.live;
      if (live != null && !live.hosting && handshakePresentQuiet()) {
         try {
            Map<?, ?> host = (Map<?, ?>)Global.getSector().getMemoryWithoutUpdate().get(HANDSHAKE_KEY);
            Class<?> seamClass = Class.forName((String)host.get(DK_SEAM));
            Object open = BeltelinCoreReflect.methodNamed(seamClass, "openManagementScreen", 0);
            if (open == null) {
               return false;
            }
            Object result = BeltelinCoreReflect.invokeMethod(open, null, new Object[0]);
            return Boolean.TRUE.equals(result);
         } catch (Throwable e) {
            return false;
         }
      }
      return openOwnScreen();
   }

   /**
    * Only a live host with a button injected on the very core now active can open the screen. If
    * the management shell is already the core's current tab, the call counts as success without
    * reopening. It refuses while a menu is showing, while undocked with a dialog up and neither a
    * core tab nor a live shell, and when no tenant is registered.
    */
   private static boolean openOwnScreen() {
      BeltelinMgmtInjector live = BeltelinMgmtInjector.live;
      if (live == null || live.dead) {
         return false;
      }
      try {
         CampaignUIAPI ui = Global.getSector() == null ? null : Global.getSector().getCampaignUI();
         if (ui == null) {
            return false;
         }
         boolean docked = ui.getCurrentInteractionDialog() != null;
         UIPanelAPI core = docked ? live.dialogCore() : BeltelinCoreReflect.getCore();
         if (core == null) {
            return false;
         }
         BarSlot slot = docked ? live.dockedSlot : live.campaignSlot;
         // The check against hostCore ties the open request to the context the button was injected
         // into. A button left over from the other context, or from a replaced core, is rejected.
         if (slot.button == null || slot.hostCore != core) {
            return false;
         }
         Object liveTab = BeltelinMgmtScreen.liveShell();
         if (liveTab != null && BeltelinCoreReflect.getCurrentTab(core) == liveTab) {
            return true;
         }
         if (ui.isShowingMenu()) {
            return false;
         }
         if (!docked && ui.isShowingDialog() && ui.getCurrentCoreTab() == null && BeltelinMgmtScreen.liveShell() == null) {
            return false;
         }
         if (tenants().isEmpty()) {
            return false;
         }
         // The panel is sized by the core's own computePanelWidth and computePanelHeight, then
         // clamped to the core class's MAX_INTEL_WIDTH and MAX_INTEL_HEIGHT statics when they can
         // be read, or to 1600x980 otherwise. For example, a computed 1920x1000 becomes 1600x980
         // with the fallback limits.
         float width = ((Number)BeltelinCoreReflect.invokeOneArg("computePanelWidth", core, Boolean.TRUE)).floatValue();
         float height = ((Number)BeltelinCoreReflect.invokeOneArg("computePanelHeight", core, Boolean.TRUE)).floatValue();
         float maxW = 1600.0F;
         float maxH = 980.0F;

         try {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            maxW = (Float)lookup.findStaticGetter(core.getClass(), "MAX_INTEL_WIDTH", Float.TYPE).invoke();
            maxH = (Float)lookup.findStaticGetter(core.getClass(), "MAX_INTEL_HEIGHT", Float.TYPE).invoke();
         } catch (Throwable e) {
            maxW = 1600.0F;
            maxH = 980.0F;
         }

         width = Math.min(width, maxW);
         height = Math.min(height, maxH);
         // The shell class is loaded by name and built through its (float, float) constructor.
         Class<?> shellClass = Class.forName(SHELL_CLASS);
         MethodHandles.Lookup lookup = MethodHandles.lookup();
         Object tab = lookup.findConstructor(
            shellClass, MethodType.methodType(void.class, Float.TYPE, Float.TYPE)
         ).invoke(width, height);
         // showPanelAsDialog receives the bar button, the shell and the flags TRUE and FALSE.
         // Success is judged afterwards by whether the core's current tab is now this shell. The
         // staged shell is then either promoted for the core or discarded.
         Object showAsDialog = BeltelinCoreReflect.methodNamed(core.getClass(), "showPanelAsDialog", 4);
         if (showAsDialog == null) {
            throw new NoSuchMethodException("beltelin: no showPanelAsDialog(button, panel, bl, bl) on the active core UI");
         }
         BeltelinCoreReflect.invokeMethod(showAsDialog, core, new Object[]{slot.button, tab, Boolean.TRUE, Boolean.FALSE});
         if (BeltelinCoreReflect.getCurrentTab(core) == tab) {
            BeltelinMgmtScreen.promoteStaged(tab, core);
            return true;
         }
         BeltelinMgmtScreen.discardStaged(tab);
         return false;
      } catch (Throwable e) {
         live.fail(e);
         return false;
      }
   }

   /**
    * Closes a core by calling its one-argument dismiss with 0. True means only that the call was
    * made without error.
    */
   public static boolean dismissCore(Object core) {
      if (core == null) {
         return false;
      }
      try {
         Object dismiss = BeltelinCoreReflect.methodNamed(core.getClass(), "dismiss", 1);
         if (dismiss == null) {
            return false;
         }
         BeltelinCoreReflect.invokeMethod(dismiss, core, new Object[]{0});
         return true;
      } catch (Throwable e) {
         return false;
      }
   }

   /**
    * Listener behind the bar button. Both slot buttons are unchecked first, so neither stays
    * checked. When hosting and the management shell is already the active core's tab, the click
    * closes that core instead, making the button a toggle. Errors are swallowed so a click never
    * throws into the caller.
    */
   public static void onBarButtonClick(Object button, Object data) {
      try {
         BeltelinMgmtInjector live = BeltelinMgmtInjector.live;
         if (live != null) {
            if (live.campaignSlot.button != null) {
               live.campaignSlot.button.setChecked(false);
            }
            if (live.dockedSlot.button != null) {
               live.dockedSlot.button.setChecked(false);
            }
            if (!live.dead && live.hosting) {
               UIPanelAPI core = live.resolveActiveCoreQuiet();
               Object liveTab = BeltelinMgmtScreen.liveShell();
               if (core != null && liveTab != null && BeltelinCoreReflect.getCurrentTab(core) == liveTab) {
                  mgmtDispatchCount++;
                  dismissCore(core);
                  return;
               }
            }
         }
         openManagementScreen();
      } catch (Throwable e) {
      }
   }

   /**
    * Hides the previous instance's buttons and clears tenants, the console, the queued selection
    * and the dispatch count. It also drops live, so isAlive and the other static queries report
    * false until a new injector is constructed.
    */
   public static void resetStaticsForLoad() {
      BeltelinMgmtInjector live = BeltelinMgmtInjector.live;
      if (live != null) {
         hideSlot(live.campaignSlot);
         hideSlot(live.dockedSlot);
      }
      synchronized (BeltelinMgmtInjector.class) {
         TENANTS.clear();
      }
      releaseMgmtConsole();
      queuedSelectModId = null;
      mgmtDispatchCount = 0;
      BeltelinMgmtInjector.live = null;
   }

   /**
    * tick runs once per random 0.15–0.25 second interval, while degraded buttons are polled every
    * frame.
    */
   private final IntervalUtil interval = new IntervalUtil(0.15F, 0.25F);
   /**
    * Once set, advance does nothing more for the lifetime of this instance, and isDone never
    * removes the script.
    */
   private boolean dead;
   private final BarSlot campaignSlot = new BarSlot();
   private final BarSlot dockedSlot = new BarSlot();
   /**
    * True while this instance has a button of its own on the bar. arriveTick resets it to false
    * whenever a foreign handshake appears.
    */
   private boolean hosting;
   /**
    * Set after a successful registration with a foreign host, so the registration call is made
    * once.
    */
   private boolean registeredWithHost;
   /**
    * The foreign host's isAlive answer from the latest arriver tick; it becomes false on any seam
    * problem.
    */
   private boolean hostSeamAlive;
   /**
    * Consecutive in-context failures to attach, as counted by giveUpIfStuck; it is reset by a
    * successful tick and by ticks without intel or without a core.
    */
   private int locateFails;
   /**
    * Keeps the version-decline warning to one log line per instance.
    */
   private transient boolean declinedLogged;

   /**
    * Clearing the handshake key means a fresh injector does not arrive at a handshake left in
    * memory. Unless another mod publishes a new one first, it takes the host role on its next
    * tick.
    */
   public BeltelinMgmtInjector() {
      live = this;
      queuedSelectModId = null;
      if (Global.getSector() != null) {
         Global.getSector().getMemoryWithoutUpdate().unset(SELECT_TAB_KEY);
         Global.getSector().getMemoryWithoutUpdate().unset(HANDSHAKE_KEY);
      }
   }

   public boolean isDone() {
      return false;
   }

   /**
    * Keeps polling and ticking while the game is paused.
    */
   public boolean runWhilePaused() {
      return true;
   }

   /**
    * Degraded buttons are polled before the interval check, so a click is seen on the next frame.
    * Polling can call fail, hence the second dead check.
    */
   public void advance(float amount) {
      if (this.dead) {
         return;
      }
      this.pollDegradedButton(this.campaignSlot);
      this.pollDegradedButton(this.dockedSlot);
      if (this.dead) {
         return;
      }
      this.interval.advance(amount);
      if (!this.interval.intervalElapsed()) {
         return;
      }
      try {
         this.tick();
      } catch (Throwable e) {
         this.fail(e);
      }
   }

   /**
    * Without a listener proxy, the button's checked state stands in for a click: it is reset and
    * the screen is opened.
    */
   private void pollDegradedButton(BarSlot slot) {
      if (slot.proxyFailed && slot.button != null) {
         try {
            if (slot.button.isChecked()) {
               slot.button.setChecked(false);
               openManagementScreen();
            }
         } catch (Throwable e) {
            this.fail(e);
         }
      }
   }

   /**
    * With no crisis intel the bar is left alone and the fail count reset. Otherwise a foreign
    * handshake selects the arriver role, and anything else, including this mod's own handshake,
    * selects the host role.
    */
   private void tick() throws Exception {
      // Test hook: throws once, then clears itself, so the failure path runs through advance and
      // fail.
      if (forceFailForTest) {
         forceFailForTest = false;
         throw new RuntimeException("beltelin: injected management-bar reflection failure (test hook)");
      }
      if (LiminalityIntel.getIntel() == null) {
         this.locateFails = 0;
         return;
      }
      this.maintainOwnAttentionKey();
      MemoryAPI memory = Global.getSector().getMemoryWithoutUpdate();
      Object raw = memory.get(HANDSHAKE_KEY);
      if (raw instanceof Map<?, ?> host && !MOD_ID.equals(host.get(DK_HOST))) {
         this.arriveTick(host);
         return;
      }
      this.hostTick(memory);
   }

   /**
    * Runs in the current context, docked dialog or campaign. Without a core there is nothing to
    * attach to, so it returns early without counting a failure.
    */
   private void hostTick(MemoryAPI memory) throws Exception {
      boolean docked = Global.getSector().getCampaignUI() != null
         && Global.getSector().getCampaignUI().getCurrentInteractionDialog() != null;
      UIPanelAPI core = docked ? this.dialogCore() : BeltelinCoreReflect.getCore();
      if (core == null) {
         this.locateFails = 0;
         return;
      }
      // Registers this mod as a tenant on every host tick; registerTenant ignores the repeats
      // after the first.
      registerTenant(
         MOD_ID,
         "临界体",
         SEAM_CLASS,
         ATTENTION_KEY,
         Misc.getBasePlayerColor().getRed(),
         Misc.getBasePlayerColor().getGreen(),
         Misc.getBasePlayerColor().getBlue()
      );
      BarSlot slot = docked ? this.dockedSlot : this.campaignSlot;
      // A slot still holding a different core has gone stale, for example after the dialog core
      // was rebuilt, so its references are forgotten before re-injection.
      if (slot.hostCore != null && slot.hostCore != core) {
         clearSlot(slot);
      }
      // isChild detects a bar that rebuilt its children and dropped the button. Any break in the
      // chain triggers a fresh search and injection.
      boolean ownChainIntact = slot.bar != null && slot.button != null && slot.hostCore == core && BeltelinCoreReflect.isChild(slot.bar, slot.button);
      if (!ownChainIntact) {
         clearSlot(slot);
         UIPanelAPI bar = this.locateBar(core);
         if (bar == null) {
            this.giveUpIfStuck();
            return;
         }
         this.inject(slot, core, bar);
         if (slot.button == null) {
            this.giveUpIfStuck();
            return;
         }
         // The host role and the handshake are claimed only after a button actually exists, and
         // the handshake is republished after each re-injection.
         this.hosting = true;
         this.publishHandshake(memory);
      }
      this.locateFails = 0;
      // This injector hosts here, so requestSelect queues the selection locally for the screen to
      // consume.
      if (memory.get(SELECT_TAB_KEY) != null) {
         memory.unset(SELECT_TAB_KEY);
         requestSelect();
      }
      this.updateButtonFlash(slot);
   }

   /**
    * The arriver role gives up hosting. A missing or non-Integer version reads as -1 and is
    * accepted, while for example version 3 is declined with a one-time warning. A non-String seam
    * or any reflection error counts toward giving up.
    */
   private void arriveTick(Map<?, ?> host) {
      this.hosting = false;
      Object rawVersion = host.get(DK_VERSION);
      int version = rawVersion instanceof Integer i ? i : -1;
      if (version > CONTRACT_VERSION) {
         if (!this.declinedLogged) {
            this.declinedLogged = true;
            Global.getLogger(BeltelinMgmtInjector.class)
               .warn(
                  "Beltelin: the management-bar host publishes contract version "
                     + version
                     + " (this mod knows 2); not attaching. Beltelin management is available from the crisis intel entry on the Intel screen."
               );
         }
         this.hostSeamAlive = false;
         return;
      }
      Object rawSeam = host.get(DK_SEAM);
      if (!(rawSeam instanceof String)) {
         this.hostSeamAlive = false;
         this.giveUpIfStuck();
         return;
      }
      try {
         Class<?> seamClass = Class.forName((String)rawSeam);
         Object isAlive = BeltelinCoreReflect.methodNamed(seamClass, "isAlive", 0);
         // Refreshed on every arriver tick, so isAlive reflects whether the host still reports
         // being alive.
         this.hostSeamAlive = isAlive != null && Boolean.TRUE.equals(BeltelinCoreReflect.invokeMethod(isAlive, null, new Object[0]));
         if (!this.registeredWithHost) {
            Object register = BeltelinCoreReflect.methodNamed(seamClass, "registerTenant", 7);
            if (register == null) {
               throw new NoSuchMethodException("beltelin: no registerTenant(..) on " + rawSeam);
            }
            BeltelinCoreReflect.invokeMethod(
               register,
               null,
               new Object[]{
                  MOD_ID,
                  "临界体",
                  SEAM_CLASS,
                  ATTENTION_KEY,
                  Misc.getBasePlayerColor().getRed(),
                  Misc.getBasePlayerColor().getGreen(),
                  Misc.getBasePlayerColor().getBlue()
               }
            );
            this.registeredWithHost = true;
         }
         MemoryAPI memory = Global.getSector().getMemoryWithoutUpdate();
         if (memory.get(SELECT_TAB_KEY) != null) {
            memory.unset(SELECT_TAB_KEY);
            requestSelect();
         }
         this.locateFails = 0;
      } catch (Throwable e) {
         this.hostSeamAlive = false;
         this.giveUpIfStuck();
      }
   }

   /**
    * Reaches the dialog's core UI through getEncounterDialog and then getCoreUI, both by
    * reflection. Null at any step, or a result that is not a UIPanelAPI, gives null.
    */
   private UIPanelAPI dialogCore() throws Exception {
      CampaignUIAPI ui = Global.getSector() == null ? null : Global.getSector().getCampaignUI();
      if (ui == null || ui.getCurrentInteractionDialog() == null) {
         return null;
      }
      Object getEncounterDialog = BeltelinCoreReflect.methodNamed(ui.getClass(), "getEncounterDialog", 0);
      Object dialog = getEncounterDialog == null ? null : BeltelinCoreReflect.invokeMethod(getEncounterDialog, ui, new Object[0]);
      if (dialog == null) {
         return null;
      }
      Object getCoreUI = BeltelinCoreReflect.methodNamed(dialog.getClass(), "getCoreUI", 0);
      Object core = getCoreUI == null ? null : BeltelinCoreReflect.invokeMethod(getCoreUI, dialog, new Object[0]);
      return core instanceof UIPanelAPI ? (UIPanelAPI)core : null;
   }

   /**
    * Same context choice as hostTick, but every error yields null instead of being thrown.
    */
   private UIPanelAPI resolveActiveCoreQuiet() {
      try {
         CampaignUIAPI ui = Global.getSector() == null ? null : Global.getSector().getCampaignUI();
         if (ui == null) {
            return null;
         }
         return ui.getCurrentInteractionDialog() == null ? BeltelinCoreReflect.getCore() : this.dialogCore();
      } catch (Throwable e) {
         return null;
      }
   }

   private boolean activeContextLive() {
      return this.resolveActiveCoreQuiet() != null;
   }

   /**
    * Chooses the docked slot whenever an interaction dialog is open, and the campaign slot
    * otherwise. This is the same rule hostTick uses when it stores a button.
    */
   private BarSlot activeSlotQuiet() {
      try {
         CampaignUIAPI ui = Global.getSector() == null ? null : Global.getSector().getCampaignUI();
         if (ui == null) {
            return null;
         }
         return ui.getCurrentInteractionDialog() == null ? this.campaignSlot : this.dockedSlot;
      } catch (Throwable e) {
         return null;
      }
   }

   /**
    * The no-match test hook makes every search fail, which drives giveUpIfStuck.
    */
   private UIPanelAPI locateBar(UIPanelAPI core) throws Exception {
      if (forceNoMatchForTest) {
         return null;
      }
      return core == null ? null : this.searchBar(core, SEARCH_DEPTH);
   }

   /**
    * Depth-first search in child order, returning the first panel that looks like a bar and also
    * has a four-argument addButton. The depth decreases per level, and a depth below zero stops
    * the descent.
    */
   private UIPanelAPI searchBar(UIPanelAPI panel, int depth) throws Exception {
      if (panel == null || depth < 0) {
         return null;
      }
      if (this.looksLikeBar(panel) && BeltelinCoreReflect.methodNamed(panel.getClass(), "addButton", 4) != null) {
         return panel;
      }
      for (Object child : BeltelinCoreReflect.childrenList(panel)) {
         if (child instanceof UIPanelAPI) {
            UIPanelAPI found = this.searchBar((UIPanelAPI)child, depth - 1);
            if (found != null) {
               return found;
            }
         }
      }
      return null;
   }

   /**
    * Only direct children are counted, so buttons nested deeper do not make a parent panel look
    * like the bar.
    */
   private boolean looksLikeBar(UIPanelAPI panel) throws Exception {
      int matches = 0;
      for (Object child : BeltelinCoreReflect.childrenList(panel)) {
         if (child instanceof ButtonAPI && child instanceof UIComponentAPI) {
            PositionAPI pos = ((UIComponentAPI)child).getPosition();
            if (pos != null) {
               float w = pos.getWidth();
               float h = pos.getHeight();
               if (w >= BAR_BTN_W_MIN && w <= BAR_BTN_W_MAX && h >= BAR_BTN_H_MIN && h <= BAR_BTN_H_MAX) {
                  matches++;
               }
            }
         }
      }
      return matches >= MIN_BAR_BUTTONS;
   }

   /**
    * Finds the right edge of the rightmost button inside the size window and converts it to
    * bar-local x. For example, with the bar at x=200 and its last button spanning 520 to 640, the
    * result is 440. It throws when no such button remains.
    */
   private static float rightmostButtonRightLocal(UIPanelAPI bar) throws Exception {
      PositionAPI barPos = bar.getPosition();
      float rightmost = -1.0F;
      for (Object child : BeltelinCoreReflect.childrenList(bar)) {
         if (child instanceof ButtonAPI && child instanceof UIComponentAPI) {
            PositionAPI pos = ((UIComponentAPI)child).getPosition();
            if (pos != null) {
               float w = pos.getWidth();
               float h = pos.getHeight();
               if (w >= BAR_BTN_W_MIN && w <= BAR_BTN_W_MAX && h >= BAR_BTN_H_MIN && h <= BAR_BTN_H_MAX) {
                  rightmost = Math.max(rightmost, pos.getX() + w);
               }
            }
         }
      }
      if (rightmost < 0.0F || barPos == null) {
         throw new IllegalStateException(
            "beltelin: the bar lost its buttons between match and inject"
         );
      }
      return rightmost - barPos.getX();
   }

   /**
    * Places the plate flush against the right of the last bar button, then creates the button
    * through the bar's own addButton, so the bar owns it like its native ones. The button sits 6
    * to the right and 4 up inside the plate. Slot fields are assigned only after getButton
    * confirms the button exists.
    */
   private void inject(BarSlot slot, UIPanelAPI hostCore, UIPanelAPI bar) throws Exception {
      injectCount++;
      float localX = rightmostButtonRightLocal(bar);
      slot.plate = Global.getSettings().createCustom(PLATE_W, PLATE_H, new PlatePlugin());
      bar.addComponent(slot.plate).inBL(localX, 0.0F);
      Object addButton = BeltelinCoreReflect.methodNamed(bar.getClass(), "addButton", 4);
      if (addButton == null) {
         throw new NoSuchMethodException("beltelin: bar lost its addButton shape between match and inject");
      }
      boolean collides = mgmtScopeKeyInUse(addButton, Keyboard.KEY_Y);
      String label = collides ? BUTTON_LABEL_NO_KEY : BUTTON_LABEL;
      Class<?>[] paramTypes = BeltelinCoreReflect.paramTypes(addButton);
      Object listener = null;
      try {
         MethodHandles.Lookup lookup = MethodHandles.lookup();
         MethodHandle handler = lookup.findStatic(
            BeltelinMgmtInjector.class,
            "onBarButtonClick",
            MethodType.methodType(void.class, Object.class, Object.class)
         );
         // The listener type comes from addButton's fourth parameter, and the proxy forwards to
         // onBarButtonClick.
         listener = BeltelinCoreReflect.samProxy(paramTypes[3], handler);
         slot.proxyFailed = false;
      } catch (Throwable e) {
         // Without a listener proxy the button is polled for its checked state instead.
         slot.proxyFailed = true;
      }
      // The third argument, the key binding, is null, so no scoped binding is attached to this
      // button.
      BeltelinCoreReflect.invokeMethod(addButton, bar, new Object[]{label, BUTTON_TAB_ID, null, listener});
      Object found = BeltelinCoreReflect.invokeOneArg("getButton", bar, BUTTON_TAB_ID);
      if (!(found instanceof ButtonAPI)) {
         throw new IllegalStateException(
            "beltelin: the bar's addButton did not register the Manage button under its tab id"
         );
      }
      slot.button = (ButtonAPI)found;
      slot.bar = bar;
      slot.hostCore = hostCore;
      if (collides) {
         Global.getLogger(BeltelinMgmtInjector.class)
            .info(
               "Beltelin: the player keymap binds Y to a campaign- or core-screen-scope control, so the Manage button ships without its shortcut this session; the button stays fully clickable."
            );
      } else {
         slot.button.setShortcut(Keyboard.KEY_Y, false);
      }
      if (slot.button.getPosition() != null) {
         slot.button.getPosition().inBL(localX + BUTTON_PAD, 4.0F);
      }
   }

   /**
    * Examines every constant of the enum type taken from addButton's third parameter. A constant
    * named in MGMT_SCOPE_BINDINGS counts as a collision if any of its int instance fields equals
    * keyCode. A non-enum type or any error returns false, so the shortcut is set.
    */
   private static boolean mgmtScopeKeyInUse(Object addButton, int keyCode) {
      try {
         Object[] constants = BeltelinCoreReflect.paramTypes(addButton)[2].getEnumConstants();
         if (constants == null) {
            return false;
         }
         for (Object constant : constants) {
            if (constant instanceof Enum && MGMT_SCOPE_BINDINGS.contains(((Enum)constant).name())) {
               for (Object value : BeltelinCoreReflect.instanceIntFieldValues(constant)) {
                  Integer field = (Integer)value;
                  if (field != null && field == keyCode) {
                     return true;
                  }
               }
            }
         }
         return false;
      } catch (Throwable e) {
         return false;
      }
   }

   // An unset attention flag starts on until the screen has been opened once; afterwards it stays cleared.
   private void maintainOwnAttentionKey() {
      try {
         MemoryAPI memory = Global.getSector().getMemoryWithoutUpdate();
         boolean opened = Boolean.TRUE.equals(memory.get(OPENED_KEY));
         Object attention = memory.get(ATTENTION_KEY);
         // Cases: unset is initialised to the opposite of opened. FALSE before opened means the
         // flag was cleared elsewhere, so the opened flag is recorded. TRUE after opened is
         // cleared. For example, a new game gets TRUE, and noteTabSelected later turns it FALSE
         // for good.
         if (attention == null) {
            memory.set(ATTENTION_KEY, !opened);
         } else if (Boolean.FALSE.equals(attention) && !opened) {
            memory.set(OPENED_KEY, Boolean.TRUE);
         } else if (Boolean.TRUE.equals(attention) && opened) {
            memory.set(ATTENTION_KEY, Boolean.FALSE);
         }
      } catch (Throwable e) {
      }
   }

   /**
    * The button flashes while any tenant's attention flag is active. Flash and bounce are changed
    * only when the wanted state differs from flashOn.
    */
   private void updateButtonFlash(BarSlot slot) {
      if (slot.button == null) {
         return;
      }
      boolean wanted = false;
      for (Tenant tenant : tenants()) {
         if (tenant.attentionKey != null && attentionActive(tenant.modId)) {
            wanted = true;
            break;
         }
      }
      try {
         if (wanted && !slot.flashOn) {
            slot.button.flash(false, 0.25F, 0.25F);
            Object fader = BeltelinCoreReflect.invokeNoArg("getFlashFader", slot.button);
            if (fader != null) {
               BeltelinCoreReflect.invokeOneArg("setBounceUp", fader, Boolean.TRUE);
            }
            slot.flashOn = true;
         } else if (!wanted && slot.flashOn) {
            Object fader = BeltelinCoreReflect.invokeNoArg("getFlashFader", slot.button);
            if (fader != null) {
               BeltelinCoreReflect.invokeOneArg("setBounceUp", fader, Boolean.FALSE);
            }
            slot.flashOn = false;
         }
      } catch (Throwable e) {
         // On error the wanted state is recorded anyway, so the failing calls are not retried on
         // every tick.
         slot.flashOn = wanted;
      }
   }

   /**
    * Forgets references only; it neither hides nor removes the UI components.
    */
   private void clearSlot(BarSlot slot) {
      slot.hostCore = null;
      slot.bar = null;
      slot.button = null;
      slot.plate = null;
      slot.proxyFailed = false;
      slot.flashOn = false;
   }

   /**
    * Failures count only in context: as host, while an active core resolves; as arriver, while a
    * foreign handshake is present. Once the count passes the limit, the injector logs the context,
    * records an error and disables itself.
    */
   private void giveUpIfStuck() {
      // Only count failures while the context this role depends on is actually present.
      try {
         if (this.hostingRoleActive() ? !this.activeContextLive() : !handshakePresent()) {
            return;
         }
      } catch (Throwable e) {
         return;
      }
      if (++this.locateFails > MAX_LOCATE_FAILS) {
         String context;
         try {
            CampaignUIAPI campaignUI = Global.getSector().getCampaignUI();
            context = "tab " + String.valueOf(campaignUI.getCurrentCoreTab()) + ", docked "
               + (campaignUI.getCurrentInteractionDialog() != null) + ", role "
               + (this.hostingRoleActive() ? "host" : "arriver");
         } catch (Throwable e) {
            context = "context unavailable";
         }
         Global.getLogger(BeltelinMgmtInjector.class)
            .warn(
               "Beltelin: could not attach the shared Manage button after 60 attempts ("
                  + context
                  + "); giving up for this session. Likely cause: another mod restructured the campaign bottom bar, or a game update changed it. Beltelin management is available from the crisis intel entry on the Intel screen."
            );
         lastErrorForTest = new RuntimeException(
            "beltelin: management bar never attached after 60 in-context intervals; self-disabling so the fallback shows"
         );
         this.disableForSession();
      }
   }

   /**
    * True when this instance hosts, or when no foreign handshake exists, so it would take the host
    * role on its next tick.
    */
   private boolean hostingRoleActive() {
      if (this.hosting) {
         return true;
      }
      return !handshakePresentQuiet();
   }

   /**
    * Only a map whose host is not this mod counts, so this mod's own published handshake never
    * makes it an arriver.
    */
   private static boolean handshakePresent() {
      Object raw = Global.getSector().getMemoryWithoutUpdate().get(HANDSHAKE_KEY);
      return raw instanceof Map && !MOD_ID.equals(((Map<?, ?>)raw).get(DK_HOST));
   }

   private static boolean handshakePresentQuiet() {
      try {
         return handshakePresent();
      } catch (Throwable e) {
         return false;
      }
   }

   /**
    * Writes a fresh map with the keys arriveTick reads, replacing whatever value the key held.
    */
   private void publishHandshake(MemoryAPI memory) {
      Map<String, Object> handshake = new HashMap<>();
      handshake.put(DK_HOST, MOD_ID);
      handshake.put(DK_VERSION, CONTRACT_VERSION);
      handshake.put(DK_SEAM, SEAM_CLASS);
      memory.set(HANDSHAKE_KEY, handshake);
   }

   /**
    * Records the error for lastErrorForTest, warns, and disables the injector for the session.
    */
   private void fail(Throwable error) {
      lastErrorForTest = error;
      Global.getLogger(BeltelinMgmtInjector.class)
         .warn(
            "Beltelin: the management-bar injector hit a reflection error ("
               + error
               + ") and disabled itself for the session. Likely cause: a game version change. Beltelin management is available from the crisis intel entry on the Intel screen."
         );
      this.disableForSession();
   }

   /**
    * dead is set first so advance stops at once. Both slots are then hidden and forgotten, and the
    * plugin is asked to add the crisis intel entry; errors from that call are ignored.
    */
   private void disableForSession() {
      this.dead = true;
      hideSlot(this.campaignSlot);
      hideSlot(this.dockedSlot);
      this.clearSlot(this.campaignSlot);
      this.clearSlot(this.dockedSlot);
      try {
         BeltelinPlugin.maybeAddCrisisIntel();
      } catch (Throwable e) {
      }
   }

   /**
    * Makes the button invisible and zero-width while keeping its height, and makes the plate
    * transparent. The separate try blocks let the plate be hidden even if hiding the button fails.
    */
   private static void hideSlot(BarSlot slot) {
      try {
         if (slot.button != null) {
            slot.button.setOpacity(0.0F);
            if (slot.button.getPosition() != null) {
               slot.button.getPosition().setSize(0.0F, slot.button.getPosition().getHeight());
            }
         }
      } catch (Throwable e) {
      }
      try {
         if (slot.plate != null) {
            slot.plate.setOpacity(0.0F);
         }
      } catch (Throwable e) {
      }
   }

   /**
    * Injection state for one context, campaign or docked dialog, tied to the core it was injected
    * into.
    */
   private static final class BarSlot {
      UIPanelAPI hostCore;
      UIPanelAPI bar;
      ButtonAPI button;
      CustomPanelAPI plate;
      /**
       * proxyFailed switches the button to per-frame polling, and flashOn records the last flash
       * state applied.
       */
      boolean proxyFailed;
      boolean flashOn;
   }

   /**
    * Immutable registration record; the colour is always built fully opaque by registerTenant.
    */
   public static final class Tenant {
      public final String modId;
      public final String label;
      public final String factoryClass;
      public final String attentionKey;
      public final Color color;

      Tenant(String modId, String label, String factoryClass, String attentionKey, Color color) {
         this.modId = modId;
         this.label = label;
         this.factoryClass = factoryClass;
         this.attentionKey = attentionKey;
         this.color = color;
      }
   }

   /**
    * Draws the plate's backing from a shared UI sprite. The sprite is loaded lazily on first
    * render, and a load that throws or returns null is never retried.
    */
   private static final class PlatePlugin extends BaseCustomUIPanelPlugin {
      private PositionAPI pos;
      private SpriteAPI sprite;
      private boolean spriteUnusable;

      public void positionChanged(PositionAPI position) {
         this.pos = position;
      }

      public void render(float alphaMult) {
         if (this.pos != null && !this.spriteUnusable) {
            if (this.sprite == null) {
               try {
                  this.sprite = Global.getSettings().getSprite("ui", "tripad_button_holder");
               } catch (Throwable e) {
                  this.spriteUnusable = true;
                  return;
               }

               if (this.sprite == null) {
                  this.spriteUnusable = true;
                  return;
               }
            }

            // Draws only when the sprite is exactly 914x35 after rounding, so a resized sprite is
            // skipped instead of being drawn with wrong offsets.
            if (Math.round(this.sprite.getWidth()) == PLATE_SRC_W && Math.round(this.sprite.getHeight()) == PLATE_SRC_H) {
               this.sprite.setAlphaMult(alphaMult);
               float x = this.pos.getX();
               float y = this.pos.getY();
               // The sprite origin is shifted left by 775, so source x 775 lands at the plate's
               // left edge and a 128-wide pattern strip is drawn.
               this.sprite
                  .renderRegion(x - PLATE_SRC_PATTERN_X, y, PLATE_SRC_PATTERN_X / PLATE_SRC_W, 0.0F, PLATE_PERIOD_W / PLATE_SRC_W, 1.0F);
               // The origin is shifted by 128 - 903, so source x 903 lands at plate x + 128, where
               // the 11-wide edge completes the 139-wide plate.
               this.sprite
                  .renderRegion(x + PLATE_PERIOD_W - PLATE_SRC_EDGE_X, y, PLATE_SRC_EDGE_X / PLATE_SRC_W, 0.0F, PLATE_EDGE_W / PLATE_SRC_W, 1.0F);
            }
         }
      }
   }
}
