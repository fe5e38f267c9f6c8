/*
 * Keeps the registry of ship-modifying instructions: a fixed, ordered set built into this mod plus
 * a replaceable set offered by other mods, merged into one combined list and a per-group index
 * that are rebuilt whenever the offered set changes. Lookups by name check the built-in set first,
 * then the offered set. Per-group limits, second-instruction costs, colors and titles feed
 * showGroup, which writes a group's heading and rules into a tooltip. A separate map holds renamed
 * built-in instructions alongside the gacha-exclusive ones.
 */
package beltelin.instructions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import beltelin.LGlobals;
import beltelin.BeltelinStrings;

/**
 * Every member is static, so all callers share one registry held in these class fields.
 */
public class Instructions {

    /**
     * Insertion order here is the registration order returned by getOwnInstructions and placed at
     * the front of getInstructions; each key is the name reported by a fresh instance of the same
     * class as the stored value.
     */
    private static final Map<String, Instruction> INSTRUCTION_MAP = new LinkedHashMap<String, Instruction>() {{
        put(new BadMissile().getName(), new BadMissile());
        put(new BadEnergy().getName(), new BadEnergy());
        put(new BadBallistic().getName(), new BadBallistic());
        put(new BadFlux().getName(), new BadFlux());
        put(new ShipDrive().getName(), new ShipDrive());
        put(new HeavyArmorInst().getName(), new HeavyArmorInst());
        put(new InsulatedEnginesInst().getName(), new InsulatedEnginesInst());
        put(new HighMaintenanceInst().getName(), new HighMaintenanceInst());
        put(new FluxShuntInst().getName(), new FluxShuntInst());
        put(new ExtendedShieldInst().getName(), new ExtendedShieldInst());
        put(new NegativeOPInst().getName(), new NegativeOPInst());
        put(new NegativeCostInst().getName(), new NegativeCostInst());
        put(new WeaponRangeInst().getName(), new WeaponRangeInst());
        put(new WeaponDamageInst().getName(), new WeaponDamageInst());
        put(new SalvageGantryInst().getName(), new SalvageGantryInst());
        put(new GroundAttackInst().getName(), new GroundAttackInst());
        put(new BadTurrets().getName(), new BadTurrets());
        put(new ManeuverabilityInst().getName(), new ManeuverabilityInst());
        put(new FighterDefense().getName(), new FighterDefense());
        put(new FighterRecoveryInst().getName(), new FighterRecoveryInst());
        put(new BurnDriveInst().getName(), new BurnDriveInst());
        put(new EfficiencyInst().getName(), new EfficiencyInst());
        put(new CargoExpansionInst().getName(), new CargoExpansionInst());
        put(new WeaponOPReductionInst().getName(), new WeaponOPReductionInst());
        put(new MissileReloadInst().getName(), new MissileReloadInst());
        put(new FighterBayInst().getName(), new FighterBayInst());
        put(new TimeFlowInst().getName(), new TimeFlowInst());
        put(new RegenInst().getName(), new RegenInst());
        put(new DamageCapInst().getName(), new DamageCapInst());
        put(new GlitchedActuatorsInst().getName(), new GlitchedActuatorsInst());
        put(new LiquidArmorInst().getName(), new LiquidArmorInst());
        put(new BreachTargetingInst().getName(), new BreachTargetingInst());
        put(new FireDisciplineInst().getName(), new FireDisciplineInst());
        put(new CloseAirSupportInst().getName(), new CloseAirSupportInst());
        put(new FlashRepairInst().getName(), new FlashRepairInst());
        put(new CapacitorBlankingPlatesInst().getName(), new CapacitorBlankingPlatesInst());
        put(new OverrideBeaconInst().getName(), new OverrideBeaconInst());
        put(new AnchoredFiringSolutionsInst().getName(), new AnchoredFiringSolutionsInst());
    }};

    /**
     * Snapshot taken once at class load; setTemplateInstructions never touches it, so it lists
     * built-in instructions only.
     */
    private static final List<Instruction> OWN_INSTRUCTIONS = Collections.unmodifiableList(new ArrayList<>(INSTRUCTION_MAP.values()));

    /**
     * Starts empty so the first rebuild sees only built-ins; each setTemplateInstructions call
     * replaces it wholesale rather than merging into it.
     */
    private static Map<String, Instruction> tableInstructions = new LinkedHashMap<>();
    /**
     * Only rebuildViews assigns this field and the next one, so any change to tableInstructions
     * must be followed by rebuildViews or list and group lookups go stale.
     */
    private static List<Instruction> combined;
    private static SortedMap<Instruction.Group, List<Instruction>> combinedByGroup;

    static {
        // This block must come after the field initializers above, because static initialization
        // runs in textual order and rebuildViews reads tableInstructions, which would still be
        // null earlier.
        rebuildViews();
    }

    private static void rebuildViews() {
        List<Instruction> all = new ArrayList<>(INSTRUCTION_MAP.values());
        all.addAll(tableInstructions.values());
        combined = Collections.unmodifiableList(all);

        // TreeMap orders groups by the enum's declaration order, so getGroups lists them in that
        // order whichever instruction came first; each group's list keeps built-in entries ahead
        // of offered ones.
        SortedMap<Instruction.Group, List<Instruction>> byGroup = new TreeMap<>();
        for (Instruction i : all) {
            List<Instruction> groupList = byGroup.get(i.getGroup());
            if (groupList == null) {
                groupList = new ArrayList<>();
                byGroup.put(i.getGroup(), groupList);
            }
            groupList.add(i);
        }
        // Wrapping happens after filling, so callers of getInstructions(group) cannot alter the
        // index; setValue on a TreeMap entry swaps the value without touching keys.
        for (Map.Entry<Instruction.Group, List<Instruction>> entry : byGroup.entrySet()) {
            entry.setValue(Collections.unmodifiableList(entry.getValue()));
        }
        combinedByGroup = byGroup;
    }

    /**
     * 收集其它 mod 提供的 Instruction；与本 mod 重名的会被忽略并记录警告。
     */
    public static void setTemplateInstructions(Collection<Instruction> tmpInstructions) {
        // A later offered instruction with the same name replaces an earlier one here; offering
        // three where one collides with a built-in name leaves two table entries.
        Map<String, Instruction> filtered = new LinkedHashMap<>();
        for (Instruction i : tmpInstructions) {
            if (INSTRUCTION_MAP.containsKey(i.getName())) {
                Global.getLogger(Instructions.class).warn("Beltelin: another mod offers an Instruction under the name '" + i.getName() + "', which this mod already uses, so the offered one is ignored and templates holding that name keep this mod's version.");
                continue;
            }
            filtered.put(i.getName(), i);
        }
        // Replaces whatever an earlier call installed; the rebuild that follows is what makes the
        // new set visible through getInstructions and the group lookups.
        tableInstructions = filtered;
        rebuildViews();
    }

    public static Instruction getInstruction(String id) {
        // Because setTemplateInstructions drops colliding names, the two maps never share a key;
        // an unknown id returns null.
        Instruction own = INSTRUCTION_MAP.get(id);
        return own != null ? own : tableInstructions.get(id);
    }

    public static List<Instruction> getInstructions() {
        // Returns the same unmodifiable list until the next rebuild, so a reference held across
        // setTemplateInstructions keeps showing the old contents.
        return combined;
    }

    /**
     * 本 mod 自己的 Instruction，按注册顺序。
     */
    public static List<Instruction> getOwnInstructions() {
        return OWN_INSTRUCTIONS;
    }

    public static List<Instruction.Group> getGroups() {
        // Builds a new list on each call, containing only groups that have at least one
        // instruction.
        return new ArrayList<>(combinedByGroup.keySet());
    }

    public static List<Instruction> getInstructions(Instruction.Group group) {
        // Returns null for a group no instruction belongs to, since only populated groups get a
        // key.
        return combinedByGroup.get(group);
    }

    /**
     * Capacity shown by showGroup; any group not listed gets 0.
     */
    public static int getMaxInstructionsInGroup(Instruction.Group group) {
        switch (group) {
            case STANDARD:
                return 5;
            case NEGATIVE:
                return 4;
            case LOGISTIC:
                return 2;
            case SPECIAL:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Only LOGISTIC and SPECIAL charge for a second instruction: LOGISTIC gives 100 here and 1.5
     * from the multiplier below, while other groups give 0 and 1, which leave a cost unchanged.
     */
    public static int getSecondInstructionFlatCost(Instruction.Group group) {
        switch (group) {
            case LOGISTIC:
                return 100;
            case SPECIAL:
                return 200;
            default:
                return 0;
        }
    }

    public static float getSecondInstructionCostMult(Instruction.Group group) {
        switch (group) {
            case LOGISTIC:
                return 1.5f;
            case SPECIAL:
                return 2f;
            default:
                return 1;
        }
    }

    public static Color getGroupColor(Instruction.Group group) {
        switch (group) {
            case STANDARD:
                return Misc.getBasePlayerColor();
            case NEGATIVE:
                return Misc.getNegativeHighlightColor();
            case LOGISTIC:
                return LGlobals.liminalityColor;
            case SPECIAL:
                return LGlobals.liminalityHighlightColor;
            default:
                return Misc.getBasePlayerColor();
        }
    }

    public static String getGroupTitle(Instruction.Group group) {
        switch (group) {
            case STANDARD:
                return "增益";
            case NEGATIVE:
                return "减益";
            case LOGISTIC:
                return "高级后勤";
            case SPECIAL:
                return "独特";
            default:
                return "增益";
        }
    }

    public static void showGroup(TooltipMakerAPI info, Instruction.Group group) {
        Color color = getGroupColor(group);
        // The title is drawn in the group color, and the reset after it keeps the capacity and
        // warning text in the base color, so only the highlighted arguments take other colors.
        info.setParaFontColor(color);
        info.addPara(getGroupTitle(group) + " Instructions", 10f);
        info.setParaFontColor(Misc.getBasePlayerColor());
        // The capacity number is highlighted in the group color and the following word in the
        // instruction color; for STANDARD the number shown is "5".
        info.addPara(BeltelinStrings.mgmt("group_capacity"), 10f, new Color[]{color, LGlobals.instructionColor},
                getMaxInstructionsInGroup(group) + "", "指令");
        // The warning appears for exactly the two groups with a nonzero flat cost; float
        // concatenation prints 1.5f as "1.5x" and 2f as "2.0x".
        if (group.equals(Instruction.Group.LOGISTIC) || group.equals(Instruction.Group.SPECIAL)) {
            info.addPara(BeltelinStrings.mgmt("group_second_instruction_warning"), 5f,
                    new Color[]{color, Misc.getHighlightColor(), Misc.getHighlightColor()},
                    getGroupTitle(group), "" + getSecondInstructionFlatCost(group), getSecondInstructionCostMult(group) + "x");
        }
    }


    /**
     * Built-in classes are stored under names with a "_gacha" suffix, so their keys never equal
     * keys in INSTRUCTION_MAP; the values are instances created here, not the ones held by the
     * registry.
     */
    public final static Map<String, Instruction> GACHA_INSTRUCTION_MAP = new LinkedHashMap<String, Instruction>() {
        {
            putGacha(new BadMissile());
            putGacha(new BadEnergy());
            putGacha(new BadBallistic());
            putGacha(new BadFlux());
            putGacha(new ShipDrive());
            putGacha(new HeavyArmorInst());
            putGacha(new InsulatedEnginesInst());
            putGacha(new HighMaintenanceInst());
            putGacha(new FluxShuntInst());
            putGacha(new ExtendedShieldInst());
            putGacha(new WeaponRangeInst());
            putGacha(new WeaponDamageInst());
            putGacha(new SalvageGantryInst());
            putGacha(new GroundAttackInst());
            putGacha(new BadTurrets());
            putGacha(new ManeuverabilityInst());
            putGacha(new FighterDefense());
            putGacha(new FighterRecoveryInst());
            putGacha(new BurnDriveInst());
            putGacha(new EfficiencyInst());
            putGacha(new CargoExpansionInst());
            putGacha(new WeaponOPReductionInst());
            putGacha(new MissileReloadInst());
            putGacha(new FighterBayInst());
            putGacha(new TimeFlowInst());
            putGacha(new RegenInst());
            putGacha(new DamageCapInst());
            putGacha(new GlitchedActuatorsInst());
            putGacha(new LiquidArmorInst());
            putGacha(new BreachTargetingInst());
            putGacha(new FireDisciplineInst());
            putGacha(new CloseAirSupportInst());
            putGacha(new FlashRepairInst());
            putGacha(new CapacitorBlankingPlatesInst());
            putGacha(new OverrideBeaconInst());
            putGacha(new AnchoredFiringSolutionsInst());

            // Gacha-exclusive instructions keep their own names (see GachaOnlyInstructions)
            for (Instruction i : GachaOnlyInstructions.all()) {
                // A gacha-only name equal to an earlier key replaces that value but keeps the
                // earlier position, as LinkedHashMap put does.
                put(i.getName(), i);
            }
        }

        // Renames first so the key matches getName() afterwards; an instruction named "X" is
        // stored under "X_gacha".
        private void putGacha(Instruction i) {
            i.setName(i.getName() + "_gacha");
            put(i.getName(), i);
        }
    };
}
