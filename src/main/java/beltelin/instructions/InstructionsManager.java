/*
 * Keeps the per-save state for instruction templates: for each hullmod whose ID starts with
 * beltelin_instructions_ it holds a list of selected instruction IDs and an OP budget, along with
 * research levels, research points, monthly research investment and running credit totals. One
 * instance lives in the sector's persistent data under KEY; getInstance fetches or creates it, and
 * reconcileOnLoad brings an existing one in line with the installed hullmods and instructions.
 * Instruction IDs are stored as strings and resolved through Instructions on each use, with
 * unknown IDs skipped. Upkeep comes from each template's instruction credit costs, group
 * surcharges and a hull-size-weighted count of player fleet ships and modules carrying that
 * hullmod. Saved slots store a template's selection and reload it under the current unlock, group,
 * compatibility and OP rules.
 */
package beltelin.instructions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import beltelin.LGlobals;
import beltelin.BeltelinStrings;
import beltelin.intel.BeltelinCrisisIntel;

import lunalib.lunaSettings.LunaSettings;

public class InstructionsManager {
    /**
     * Per-hullmod template: ordered instruction IDs, a base OP budget, an icon, and whether upkeep
     * is charged (isEnabled false makes getCreditCostForLoadout return 0).
     */
    public class HullmodLoadout {
        /**
         * Holds raw IDs rather than Instruction objects, so entries whose instruction is no longer
         * registered are skipped by resolveAll and removed by reconcileWithInstalledContent.
         */
        public final ArrayList<String> instructions = new ArrayList<>();
        /**
         * Base budget taken from the hullmod spec's frigate cost; getMaxOP adjusts it on every
         * call.
         */
        private final int maxOP;
        public String iconName;
        public boolean isEnabled = true;

        public HullmodLoadout(int maxOP, String iconName) {
            this.maxOP = maxOP;
            this.iconName = iconName;
        }

        /**
         * Applies three steps in order: a positive LunaLib override replaces the base, a 1.3x
         * bonus once the crisis intel reports it ended, then the LunaLib multiplier. With base 10,
         * no override, an ended crisis and multiplier 1.5: 10 becomes 13, then 19.
         */
        public int getMaxOP() {
            int current = maxOP;
            if (Global.getSettings().getModManager().isModEnabled("lunalib")) {
                int override = LunaSettings.getInt("beltelin", "beltelin_template_capacity_override");
                if (override > 0) {
                    current = override;
                }
            }
            var crisis = BeltelinCrisisIntel.getIntel();
            if (crisis != null && crisis.crisisEnded()) {
                // Compound assignment on an int truncates the result, so 10 gives 13 and 7 gives
                // 9.
                current *= 1.3f;
            }

            if (Global.getSettings().getModManager().isModEnabled("lunalib")) {
                current = (int) (current * LunaSettings.getDouble("beltelin", "beltelin_templateopmult"));
            }
            return current;
        }

        /**
         * Unknown IDs don't count. Returning 0 under ignoreRestrictions makes every group cap
         * check in loadLoadoutFromSlot pass and skips the second-instruction surcharge in
         * getBaseCostForLoadout.
         */
        public int getNumberOfInstructionsInGroupSelected(Instruction.Group group) {
            if (LGlobals.ignoreRestrictions) {
                return 0;
            }

            int count = 0;
            for (var i : resolveAll(instructions)) {
                if (i.getGroup().equals(group)) {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Key of the single instance in the sector's persistent data.
     */
    private static String KEY = "beltelin_instructions";

    /**
     * Sorted by hullmod ID, so iteration order, such as the order of upkeep tooltip lines, is
     * stable.
     */
    private SortedMap<String, HullmodLoadout> loadouts = new TreeMap<>();
    /**
     * Instruction ID to research level; an absent ID means level 0, which counts as locked.
     */
    private Map<String, Integer> instructionLevels = new HashMap<>();
    private Map<String, String> hullmodNames = new HashMap<>();
    /**
     * Credits put into research each month; 0 turns research off, and any positive value is kept
     * at or above the minimum by setResearchInvestmentPerMonth.
     */
    private int researchInvestmentPerMonth = 1000;

    private int researchPoints = 0;
    private int minimumResearchInvestmentPerMonth = 1000;
    private int totalRPGained = 0;
    private int totalEverResearchInvestment = 0;
    private int totalEverCreditCost = 0;
    private float costMult = 1f;
    /**
     * Counts calls to setMinimumResearchInvestmentPerMonth, including calls that hit the cap.
     */
    private int minimumIncreasedTimes = 0;


    private static final float RESEARCH_PROGRESS_LOG = 1.4f;

    /**
     * Builds one empty template per matching hullmod spec; reconcileWithInstalledContent repeats
     * this scan for later specs without resetting existing templates.
     */
    public InstructionsManager() {
        for (var spec : Global.getSettings().getAllHullModSpecs()) {
            if (!spec.getId().startsWith("beltelin_instructions_")) continue;

            loadouts.put(spec.getId(), new HullmodLoadout(spec.getFrigateCost(), spec.getSpriteName()));
            hullmodNames.put(spec.getId(), spec.getDisplayName());
        }


        instructionLevels = new HashMap<>();
    }

    public HullmodLoadout getLoadout(String hullmod) {
        return loadouts.get(hullmod);
    }

    public Set<String> getLoadoutIds() {
        return loadouts.keySet();
    }

    /**
     * hullmod must be a template ID: an unknown ID makes loadouts return null and this method
     * throw a NullPointerException, as do the other methods here that read loadouts.get directly.
     */
    public ArrayList<Instruction> getInstructionsForLoadout(String hullmod) {
        return resolveAll(loadouts.get(hullmod).instructions);
    }

    /**
     * Keeps the input order; IDs with no registered Instruction are left out, so cost and OP sums
     * ignore them.
     */
    private static ArrayList<Instruction> resolveAll(final Collection<String> ids) {
        ArrayList<Instruction> result = new ArrayList<>();
        for (String id : ids) {
            Instruction instruction = Instructions.getInstruction(id);
            if (instruction != null) result.add(instruction);
        }
        return result;
    }

    public int getMaxOPForLoadout(String hullmod) {
        return loadouts.get(hullmod).getMaxOP();
    }

    public String getHullmodName(String hullmod) {
        return hullmodNames.get(hullmod);
    }

    public int getInstructionLevel(String id) {
        if (!instructionLevels.containsKey(id)) return 0;
        return instructionLevels.get(id);
    }

    public boolean isInstructionUnlocked(String id) {
        return getInstructionLevel(id) > 0;
    }

    /**
     * Unknown IDs are ignored, and a level above the instruction's max is lowered to it; there is
     * no lower bound, so setting 0 relocks the instruction.
     */
    public void setInstructionLevel(String id, int level) {
        var inst = Instructions.getInstruction(id);

        if (inst == null) {
            return;
        }

        if (inst.getMaxLevel() < level) {
            level = inst.getMaxLevel();
        }
        instructionLevels.put(id, level);
    }

    public int getResearchInvestmentPerMonth() {
        return researchInvestmentPerMonth;
    }

    public int getMinimumResearchInvestmentPerMonth() {
        return minimumResearchInvestmentPerMonth;
    }

    /**
     * The cap applies after storing, so 250000 is stored as 200000. Only the minimum changes:
     * researchInvestmentPerMonth keeps its value until the next setResearchInvestmentPerMonth
     * call, and progress reads 0 while it sits below the new minimum.
     */
    public void setMinimumResearchInvestmentPerMonth(int minimumResearchInvestmentPerMonth) {
        this.minimumResearchInvestmentPerMonth = minimumResearchInvestmentPerMonth;
        minimumIncreasedTimes++;
        if (getMinimumResearchInvestmentPerMonth() >= 200000) {
            this.minimumResearchInvestmentPerMonth = 200000;
        }
    }

    public int getMinimumIncreasedTimes() {
        return minimumIncreasedTimes;
    }

    /**
     * Zero or negative turns investment off, and a positive amount below the minimum is raised to
     * it. With a minimum of 1000: -5 gives 0, 500 gives 1000, 3000 stays 3000.
     */
    public void setResearchInvestmentPerMonth(int researchInvestmentPerMonth) {
        if (researchInvestmentPerMonth <= 0) {
            this.researchInvestmentPerMonth = 0;
        } else if (researchInvestmentPerMonth < minimumResearchInvestmentPerMonth) {
            this.researchInvestmentPerMonth = minimumResearchInvestmentPerMonth;
        } else {
            this.researchInvestmentPerMonth = researchInvestmentPerMonth;
        }

    }

    public float getResearchProgressPerMonth() {
        if (researchInvestmentPerMonth < minimumResearchInvestmentPerMonth) return 0;
        // Below the minimum (including an investment of 0) progress is 0, which also keeps log
        // away from 0. At the minimum this gives log(1.4)/log(1.4)*5+5 = 10, and each further 1.4x
        // of investment adds 5, so 1.4x the minimum gives 15.
        return (float) (Math.log(researchInvestmentPerMonth / (minimumResearchInvestmentPerMonth / RESEARCH_PROGRESS_LOG)) / Math.log(RESEARCH_PROGRESS_LOG) * 5 + 5);
    }

    public int getResearchPoints() {
        return researchPoints;
    }

    /**
     * totalRPGained only grows here; spendResearchPoints lowers the balance but not this total.
     */
    public void addResearchPoints(int points) {
        researchPoints += points;
        totalRPGained += points;
    }


    public void spendResearchPoints(int points) {
        researchPoints -= points;
    }

    public int getTotalRPGained() {
        return totalRPGained;
    }

    /**
     * Cost is log base 1.7 of (1.7 + current level) times the instruction's RP multiplier. Level 0
     * gives 1x and level 1 about 1.87x, so rpMult 100 costs 100 and then 187. Unknown IDs cost 0.
     */
    public int getResearchCost(String id) {
        final Instruction instruction = Instructions.getInstruction(id);
        if (instruction == null) return 0;
        return (int) (Math.log((1.7) + getInstructionLevel(id)) / Math.log(1.7) * instruction.getRpMult());
    }

    /**
     * Sum of the OP costs of the resolved instructions; 0 under ignoreRestrictions, so no OP limit
     * binds.
     */
    public int getCurrentOPForLoadout(String loadout) {
        if (LGlobals.ignoreRestrictions) {
            return 0;
        }

        var hm = loadouts.get(loadout);
        int total = 0;
        for (var i : resolveAll(hm.instructions)) {
            total += i.getOpCost();
        }
        return total;
    }

    /**
     * The integer division by 5 happens before the power: maxOP 12 gives 2, then 2^1.5 ≈ 2.83,
     * cast to 2; a maxOP below 5 gives 0.
     */
    public int getCostForLoadout(String loadout) {
        return (int) Math.pow(loadouts.get(loadout).getMaxOP() / 5, 1.5);
    }

    /**
     * Weight per hull size when counting ships for upkeep; filled by the static block below.
     */
    private static Map<ShipAPI.HullSize, Float> COST_MULTIPLIERS = new HashMap<>();

    private static float COST_EXPONENT = 1.3f;

    // Allows users to save loadouts
    public static final int LOADOUT_SLOTS = 2;

    /**
     * Sums instruction credit costs and floors the sum at 0. Then, for LOGISTIC and then SPECIAL,
     * when two or more of that group are selected, it adds the group's flat cost and multiplies.
     * Because SPECIAL comes second, its multiplier also scales the LOGISTIC surcharge.
     */
    public int getBaseCostForLoadout(String loadout) {
        var lo = loadouts.get(loadout);
        int flat = 0;
        for (var i : resolveAll(lo.instructions)) {
            flat += i.getCreditsCost();
        }

        if (flat < 0) flat = 0;

        final Instruction.Group[] groups = {
                Instruction.Group.LOGISTIC,
                Instruction.Group.SPECIAL,
        };

        for (var grp : groups) {
            if (lo.getNumberOfInstructionsInGroupSelected(grp) >= 2) {
                flat = (int) ((flat + Instructions.getSecondInstructionFlatCost(grp)) * Instructions.getSecondInstructionCostMult(grp));
            }
        }

        return flat;
    }


    /**
     * Per template ID, LOADOUT_SLOTS lists of instruction IDs, created on first access by
     * getSlotsFor.
     */
    private Map<String, ArrayList<ArrayList<String>>> savedLoadoutSlots = new HashMap<>();

    static {
        COST_MULTIPLIERS.put(ShipAPI.HullSize.FRIGATE, 2f);
        COST_MULTIPLIERS.put(ShipAPI.HullSize.DESTROYER, 3f);
        COST_MULTIPLIERS.put(ShipAPI.HullSize.CRUISER, 4f);
        COST_MULTIPLIERS.put(ShipAPI.HullSize.CAPITAL_SHIP, 5f);
    }

    /**
     * Replaces a null map as reconcileWithInstalledContent also allows for, then creates and
     * stores empty slots for a template on first use, so callers always get LOADOUT_SLOTS lists.
     * Slot indexes must be 0 to LOADOUT_SLOTS - 1, or get throws.
     */
    private ArrayList<ArrayList<String>> getSlotsFor(String loadoutID) {
        if (savedLoadoutSlots == null) {
            savedLoadoutSlots = new HashMap<>();
        }

        var slot = savedLoadoutSlots.get(loadoutID);
        if (slot == null) {
            slot = new ArrayList<>();
            for (int i = 0; i < LOADOUT_SLOTS; ++i) {
                slot.add(new ArrayList<>());
            }

            savedLoadoutSlots.put(loadoutID, slot);
        }

        return slot;
    }

    public ArrayList<String> getSavedLoadoutSlot(String loadoutID, int slot) {
        return getSlotsFor(loadoutID).get(slot);
    }

    public boolean isSavedLoadoutSlotEmpty(String loadoutID, int slot) {
        return getSavedLoadoutSlot(loadoutID, slot).isEmpty();
    }

    /**
     * Replaces the slot's contents with the template's current IDs in a separate list, so later
     * template edits leave the slot unchanged.
     */
    public void saveLoadoutToSlot(String loadoutID, int slot) {
        var instr = getSlotsFor(loadoutID).get(slot);
        instr.clear();

        var current = loadouts.get(loadoutID).instructions;
        instr.addAll(current);
    }

    /**
     * Clears the template, then re-adds saved IDs one at a time. It skips any that are
     * unregistered, locked, duplicate, over their group cap, incompatible with those already
     * added, or over the OP budget. Earlier entries win: with max OP 10 and saved A(6), B(5),
     * C(3), A is added, B is skipped at 11, and C fits at 9.
     */
    public void loadLoadoutFromSlot(String loadoutID, int slot) {
        var switchTo = loadouts.get(loadoutID);
        var saved = new ArrayList<>(getSavedLoadoutSlot(loadoutID, slot));
        switchTo.instructions.clear();
        for (var i : saved) {
            var inst = Instructions.getInstruction(i);
            if (inst == null || !isInstructionUnlocked(i) || switchTo.instructions.contains(i)) continue;

            var grp = inst.getGroup();
            if (switchTo.getNumberOfInstructionsInGroupSelected(grp) >= Instructions.getMaxInstructionsInGroup(grp)) {
                continue;
            }

            if (isIncompatible(switchTo, inst)) {
                continue;
            }

            if (getCurrentOPForLoadout(loadoutID) + inst.getOpCost() > getMaxOPForLoadout(loadoutID)) {
                continue;
            }

            switchTo.instructions.add(i);
        }
    }

    /**
     * Skips null, unnamed and mothballed members. It counts a member whose own variant has the
     * hullmod and matches size, and separately each module variant that has the hullmod and whose
     * own hull size matches, whatever the parent's size.
     */
    private int countShipsWithLoadout(String loadout, CampaignFleetAPI fleet, ShipAPI.HullSize size) {
        int count = 0;
        for (FleetMemberAPI ship : fleet.getMembersWithFightersCopy()) {
            if (ship == null) continue;

            if (ship.getShipName() == null) continue;

            ShipVariantAPI var = ship.getVariant();
            if (var == null) continue;

            if (ship.isMothballed()) continue;

            if (var.getHullSize() == size) {
                Collection<String> mods = var.getHullMods();
                if (mods != null && mods.contains(loadout)) {
                    count++;
                }
            }

            for (String slot : var.getModuleSlots()) {
                ShipVariantAPI mod = var.getModuleVariant(slot);
                if (mod != null) {
                    if (mod.getHullSize() != size) {
                        continue;
                    }

                    Collection<String> mods = mod.getHullMods();
                    if (mods != null && mods.contains(loadout)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }


    /**
     * Upkeep is base cost × 1.3^weighted ship count × effective multiplier, with weights of 2 per
     * frigate, 3 per destroyer, 4 per cruiser and 5 per capital. One frigate and one destroyer
     * give 5, so a base of 1000 becomes about 3712 before the multiplier. Disabled templates and
     * templates on no ship cost 0.
     */
    public int getCreditCostForLoadout(String loadout) {
        final int flat = getBaseCostForLoadout(loadout);

        if (!loadouts.get(loadout).isEnabled) {
            return 0;
        }

        int totalShips = 0;
        final CampaignFleetAPI fleet = Global.getSector().getPlayerFleet();
        for (var size : COST_MULTIPLIERS.keySet()) {
            totalShips += (int) (countShipsWithLoadout(loadout, fleet, size) * COST_MULTIPLIERS.get(size));
        }

        if (totalShips == 0) return 0;

        // Refreshes the costMult field from LunaLib on each priced call; the tooltip reads this
        // field afterwards.
        if (Global.getSettings().getModManager().isModEnabled("lunalib")) costMult = LunaSettings.getDouble("beltelin", "beltelin_costmulttemplate").floatValue();

        return (int) (flat * Math.pow(COST_EXPONENT, totalShips) * TemplateCostMath.effectiveMult(costMult, TemplateCostModifiers.getMult()));
    }

    /**
     * timesPhrased calls getCreditCostForLoadout first, so the costMult string shown reflects the
     * freshly read setting. Both branches pass the same arguments, and the discounted one adds the
     * modifier's multiplier last.
     */
    public void addCreditCostForLoadoutTooltip(TooltipMakerAPI tooltip, String loadout) {
        final CampaignFleetAPI fleet = Global.getSector().getPlayerFleet();
        String timesPhrased = "" + Misc.getDGSCredits(getCreditCostForLoadout(loadout));
        String basePhrased = "" + Misc.getDGSCredits(getBaseCostForLoadout(loadout));
        String expPhrased = "" + COST_EXPONENT;
        String frigMultPhrased = "" + COST_MULTIPLIERS.get(ShipAPI.HullSize.FRIGATE);
        String frigCount = "" + countShipsWithLoadout(loadout, fleet, ShipAPI.HullSize.FRIGATE);
        String destrMultPhrased = "" + COST_MULTIPLIERS.get(ShipAPI.HullSize.DESTROYER);
        String destrCount = "" + countShipsWithLoadout(loadout, fleet, ShipAPI.HullSize.DESTROYER);
        String cruiMultPhrased = "" + COST_MULTIPLIERS.get(ShipAPI.HullSize.CRUISER);
        String cruiCount = "" + countShipsWithLoadout(loadout, fleet, ShipAPI.HullSize.CRUISER);
        String capiMultPhrased = "" + COST_MULTIPLIERS.get(ShipAPI.HullSize.CAPITAL_SHIP);
        String capiCount = "" + countShipsWithLoadout(loadout, fleet, ShipAPI.HullSize.CAPITAL_SHIP);

        // Show the discounted formula while a template cost modifier is active
        if (TemplateCostModifiers.isActive()) {
            tooltip.addPara(BeltelinStrings.mgmt("upkeep_cost_formula_discounted_tooltip"), 0, Misc.getHighlightColor(),
                    timesPhrased, basePhrased,
                    expPhrased, frigMultPhrased, frigCount,
                    destrMultPhrased, destrCount, cruiMultPhrased,
                    cruiCount, capiMultPhrased, capiCount, ""+ costMult, "" + TemplateCostModifiers.getMult());
        } else {
            tooltip.addPara(BeltelinStrings.mgmt("upkeep_cost_formula_tooltip"), 0, Misc.getHighlightColor(),
                    timesPhrased, basePhrased,
                    expPhrased, frigMultPhrased, frigCount,
                    destrMultPhrased, destrCount, cruiMultPhrased,
                    cruiCount, capiMultPhrased, capiCount, ""+ costMult);
        }
    }


    /**
     * Lists only hullmods the player knows, each with a hover tooltip showing its formula
     * breakdown. The total line uses getTotalMonthlyCreditCost, which sums every template, known
     * or not.
     */
    public void addLiminalityUpkeepTooltip(TooltipMakerAPI tooltip, float pad) {
        tooltip.setParaFontColor(Misc.getTextColor());
        tooltip.addPara("研究投资: %s", pad * 2, Misc.getHighlightColor(), "" + Misc.getDGSCredits(getResearchInvestmentPerMonth()));

        for (String hullmod : getLoadoutIds()) {
            if (!Global.getSector().getCharacterData().knowsHullMod(hullmod)) continue;
            tooltip.addPara("为 %s 的维护费用: %s", pad, Misc.getHighlightColor(), getHullmodName(hullmod), Misc.getDGSCredits(getCreditCostForLoadout(hullmod)));
            tooltip.addTooltipToPrevious(new LGlobals.InfoTooltip() {
                @Override
                public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
                    addCreditCostForLoadoutTooltip(tooltip, hullmod);
                }
            }, TooltipMakerAPI.TooltipLocation.BELOW);
        }

        tooltip.setParaFontColor(LGlobals.liminalityColor);
        tooltip.addImage(Global.getSettings().getSpriteName("icons", "beltelin_line"), 100, pad);
        tooltip.addPara(BeltelinStrings.mgmt("label_total_upkeep_month"), pad, Misc.getHighlightColor(), "" + Misc.getDGSCredits(getTotalMonthlyCreditCost()));
        tooltip.setParaFontColor(Misc.getTextColor());
    }

    /**
     * Research investment plus every template's current upkeep.
     */
    public int getTotalMonthlyCreditCost() {
        int total = getResearchInvestmentPerMonth();
        for (String loadout : loadouts.keySet()) {
            total += getCreditCostForLoadout(loadout);
        }
        return total;
    }

    /**
     * mult scales one month's template upkeep before it is added, so 0.5 adds half; research
     * investment is tracked separately by addTotalEverResearchInvestment.
     */
    public void addTotalEverCreditCost(float mult) {
        int total = 0;
        for (String loadout : loadouts.keySet()) {
            total += getCreditCostForLoadout(loadout);
        }

        totalEverCreditCost += (int) (total * mult);
    }

    public void addTotalEverResearchInvestment(float mult) {
        totalEverResearchInvestment += (int) (getResearchInvestmentPerMonth() * mult);
    }


    public int getTotalEverCreditCost() {
        return totalEverCreditCost;
    }

    public int getTotalEverResearchInvestment() {
        return totalEverResearchInvestment;
    }

    /**
     * Checks both directions, so a conflict declared by either instruction blocks the pair.
     */
    public boolean isIncompatible(HullmodLoadout hm, Instruction instruction) {
        for (var b : resolveAll(hm.instructions)) {
            if (b.isIncompatible(instruction) || instruction.isIncompatible(b)) {
                return true;
            }
        }
        return false;
    }

    public int getBeltelinIncreases() {
        return minimumIncreasedTimes;
    }

    /**
     * True until the $beltelinSeenStarting memory flag is set.
     */
    public boolean hasNewDialogue() {
        var memory = Global.getSector().getMemoryWithoutUpdate();
        if (!memory.getBoolean("$beltelinSeenStarting")) {
            return true;
        }

        return false;
    }

    /**
     * Returns early when no instance exists, so loading creates none; getInstance later builds a
     * fresh one from the installed specs.
     */
    public static void reconcileOnLoad() {
        if (!Global.getSector().getPersistentData().containsKey(KEY)) return;
        getInstance().reconcileWithInstalledContent();
    }

    /**
     * Adds templates for newly installed hullmods without touching existing ones, then removes
     * unregistered instruction IDs from templates, saved slots and research levels. Removing
     * through instructionLevels.keySet() also removes the map entries. The TreeSet sorts and
     * dedupes the logged IDs.
     */
    public void reconcileWithInstalledContent() {
        for (var spec : Global.getSettings().getAllHullModSpecs()) {
            if (!spec.getId().startsWith("beltelin_instructions_")) continue;
            if (loadouts.containsKey(spec.getId())) continue;

            loadouts.put(spec.getId(), new HullmodLoadout(spec.getFrigateCost(), spec.getSpriteName()));
            hullmodNames.put(spec.getId(), spec.getDisplayName());
        }

        Set<String> dropped = new TreeSet<>();

        for (var loadout : loadouts.values()) {
            dropUnknown(loadout.instructions, dropped);
        }

        if (savedLoadoutSlots != null) {
            for (var perLoadout : savedLoadoutSlots.values()) {
                for (var slot : perLoadout) {
                    dropUnknown(slot, dropped);
                }
            }
        }

        dropUnknown(instructionLevels.keySet(), dropped);

        if (!dropped.isEmpty()) {
            Global.getLogger(InstructionsManager.class).warn("Beltelin: no installed mod provides these Instructions any more, so they were dropped from this save: " + dropped + ". Templates and research keep everything else; ships lose only those effects.");
        }
    }

    /**
     * Removes through the iterator, so entries can be deleted during the scan without a
     * ConcurrentModificationException; this works the same for lists and map key sets.
     */
    private static void dropUnknown(Collection<String> ids, Set<String> dropped) {
        for (var it = ids.iterator(); it.hasNext(); ) {
            var id = it.next();
            if (Instructions.getInstruction(id) == null) {
                dropped.add(id);
                it.remove();
            }
        }
    }

    /**
     * Creates and stores the instance on the first call; later calls return the stored object cast
     * back.
     */
    public static InstructionsManager getInstance() {
        if (!Global.getSector().getPersistentData().containsKey(KEY)) {
            Global.getLogger(InstructionsManager.class).info("Needed to make new persistent data for Beltelin.");
            Global.getSector().getPersistentData().put(KEY, new InstructionsManager());
        }
        return (InstructionsManager) Global.getSector().getPersistentData().get(KEY);
    }

}
