package beltelin.instructions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

/**
 * Base for all instructions, built either from beltelin_instructions strings or from a JSON spec.
 * The has... methods are overridden together with the hook they name.
 */
public abstract class Instruction
{
    public enum Group
    {
        STANDARD,
        NEGATIVE,
        LOGISTIC,
        SPECIAL
    }

    //identifier of the instruction, also used as the modifier source
    private String name;
    //key used to look up the beltelin_instructions strings; equals `name` initially
    private final String templateKeyName;

    //human-friendly name of the instruction
    private final String displayName;
    //how much the instruction costs in OP
    private final int opCost;
    /**
     * Empty for gacha-only class instructions.
     */
    private final String description;
    private final int rpMult;
    /**
     * Base price before the level multiplier; getCreditsCost() applies it.
     */
    protected final int creditsCost;
    private final Group group;
    /** Non-null when this instruction was built from a JSON spec. */
    private final InstructionSpec spec;

    public Instruction(String name, int opCost, int creditsCost, int rpMult, Group group)
    {
        // Must be set before isGachaOnly() is called below, which reads spec.
        this.spec = null;
        this.name = name;
        this.templateKeyName = name;
        // Looked up even for gacha-only instructions, so a "<name>_name" entry is always required.
        this.displayName = Global.getSettings().getString("beltelin_instructions", name + "_name");
        this.opCost = opCost;
        this.creditsCost = creditsCost;
        // gacha-only instructions have no description entry, so none is looked up for them
        this.description = isGachaOnly() ? "" : Global.getSettings().getString("beltelin_instructions", name);
        this.rpMult = rpMult;
        this.group = group;
    }

    /**
     * JSON-sourced construction path. Text + OP + group come from the spec row,
     * not from the beltelin_instructions strings.
     */
    protected Instruction(InstructionSpec spec)
    {
        // spec must be non-null: every field is read from it.
        this.spec = spec;
        this.name = spec.id;
        this.templateKeyName = spec.id;
        this.displayName = spec.displayName;
        this.opCost = spec.opCost;
        this.creditsCost = spec.creditsCost;
        this.description = spec.description;
        this.rpMult = spec.rpMult;
        this.group = spec.group;
    }

    /** @return the JSON spec this instruction was built from, or null for class-backed instructions. */
    public InstructionSpec getSpec()
    {
        return spec;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Changes the modifier source key, the level lookup and the illustration name. Text lookups
     * keep using templateKeyName.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public int getOpCost()
    {
        return opCost;
    }

    public int getCreditsCost()
    {
        // Truncated to int: 100 × 2.25 gives 225.
        return (int) (this.creditsCost * getCreditsCostMultiplier());
    }

    /** 
     * Returns a multiplier for the credits cost according to the formula (levelMultiplier ^ exponent)  
     * where the exponent is 2 for standard instructions and 3 for special and logistic instructions. 
     * 
     * @return the multiplier for the credits cost */
    public float getCreditsCostMultiplier()
    {
        // Level comes from the manager by current name. LOGISTIC level 3: 2.0³ = 8. STANDARD level
        // 60: 3.0² = 9. NEGATIVE: always 1.
        int level = InstructionsManager.getInstance().getInstructionLevel(getName());
        // level multiplier squared if it's a standard instruction and cubed if it's a special or logistic one
        if(group.equals(Group.SPECIAL) || group.equals(Group.LOGISTIC))
            return (float) Math.pow(getLevelMultiplier(level), 3);
        else return (float) Math.pow(getLevelMultiplier(level), 2);
    }

    /** 
     * Same as {@link #getCreditsCostMultiplier()} but returns the multiplier as if the instruction was at its max level. 
     * 
     * @return the maximum multiplier for the credits cost at max level */
    public float getMaxCreditsCostMultiplier()
    {
        // Maximum values: 8 for LOGISTIC/SPECIAL, 9 for STANDARD, 1 for NEGATIVE.
        if(group.equals(Group.SPECIAL) || group.equals(Group.LOGISTIC))
            return (float) Math.pow(getMaxLevelMultiplier(), 3);
        else return (float) Math.pow(getMaxLevelMultiplier(), 2);
    }

    public String getDescription()
    {
        return description;
    }

    public int getRpMult()
    {
        return rpMult;
    }

    public Group getGroup()
    {
        return group;
    }

    public void applyEffectsAfterShipCreation(ShipAPI ship, String variantId, float level)
    {
    }

    public void applyEffectsToFighterSpawnedByShip(ShipAPI fighter, ShipAPI ship, String id, float level)
    {
    }

    public void advanceInCombat(ShipAPI ship, float amount, float level)
    {
    }

    /**
     * Int overloads take a level and convert it to a multiplier. Passing 3 means level 3; passing
     * 3f means multiplier 3.
     */
    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, ShipAPI.HullSize size, int level)
    {
        getEffectDescription(tooltip, pad, size, getLevelMultiplier(level));
    }

    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, int level)
    {
        getEffectDescription(tooltip, pad, getLevelMultiplier(level));
    }

    public void getEffectDescription(TooltipMakerAPI tooltip, float pad, ShipAPI.HullSize size, float level)
    {
        // Default drops the hull size. Size-dependent instructions override this.
        getEffectDescription(tooltip, pad, level);
    }

    public abstract void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String variantId, float level);

    /**
     * Add in game description for the effects
     *
     * @param tooltip - of aka description panel
     * @param pad     - just some padding
     * @param level   - level multiplier of the instruction
     * @see #i
     * @see #t
     * @see #tP
     * @see #tX
     */
    public abstract void getEffectDescription(TooltipMakerAPI tooltip, float pad, float level);

    /**
     * Effect description text, from the spec or the beltelin_instructions "_effect" entry
     * */
    protected String effectTemplate()
    {
        // A spec has one effect text, used for both templates.
        if (spec != null) return spec.effect;
        return Global.getSettings().getString("beltelin_instructions", templateKeyName + "_effect");
    }

    /**
     * Effect description variant from the beltelin_instructions "_effect_sizes" entry
     */
    protected String effectSizesTemplate()
    {
        // For specs this returns the same text as effectTemplate().
        if (spec != null) return spec.effect;
        return Global.getSettings().getString("beltelin_instructions", templateKeyName + "_effect_sizes");
    }

    public boolean hasApplyEffectsAfterShipCreation()
    {
        return false;
    }

    public boolean hasApplyEffectsToFighterSpawnedByShip()
    {
        return false;
    }

    public boolean hasAdvanceInCombat()
    {
        return false;
    }

    public boolean affectsOPCosts()
    {
        return false;
    }

    /**
     * Override to mark instructions that can't be combined with this one.
     *
     * @param instruction Instruction to check against
     * @return true if they should not be owned / cached together
     */
    public boolean isIncompatible(Instruction instruction)
    {
        return false;
    }

    /// Instructions that can only be found in the gacha pool
    public boolean isGachaOnly()
    {
        // JSON spec instructions not marked as template are gacha-only
        return spec != null && !spec.template;
    }

    /// Sprite name of the illustration from the "illustrations" category
    /// JSON-sourced instructions have no illustration
    public String illustrationName()
    {
        // Null for spec instructions, so callers must handle a missing illustration.
        if (spec != null) return null;
        return Global.getSettings().getSpriteName("illustrations", "beltelin_" + name);
    }

    // Helper methods to convert values to string for in game description

    /** Simple int to string */
    public String i(int value)
    {
        return "" + value;
    }

    /** Float truncated to int, to string */
    public String t(float value)
    {
        // Truncates toward zero: 34.8 gives "34".
        return "" + (int) value;
    }

    /** Convert float to percentage for description (0.2f = 20%) */
    public String tP(float value)
    {
        // Rounds to whole percent: 0.6 gives "60%".
        return Math.round(value * 100f) + "%";
    }

    /** Convert float to multiplier for description (1.2f = 1.2x) */
    public String tX(float value)
    {
        // Rounds to two decimals: 1.1161 gives "1.12x"; 2 gives "2.0x".
        return (Math.round(value * 100f) / 100f) + "x";
    }

    // This defines level multipliers for each instruction level and each instruction group

    /**
     * Returns the instruction max level
     *
     * @return the maximum level of this instruction
     */
    public int getMaxLevel()
    {
        // NEGATIVE instructions have a single level.
        return switch (group)
        {
            case STANDARD -> 60;
            case NEGATIVE -> 1;
            case LOGISTIC, SPECIAL -> 3;
        };
    }

    /**
     * Returns the effect multiplier for a given instruction level
     * In {@link #getEffectDescription(TooltipMakerAPI, float, float)} and derived instructions, level multiplier is used to multiply effect value
     *
     * @param level the instruction level
     * @return the effect multiplier
     */
    public float getLevelMultiplier(int level)
    {
        return switch (group)
        {
            // Level 1 gives 1.0 and level 13 gives 2.0. Level 60 alone would give about 2.99,
            // hence the pin to 3.
            case STANDARD ->
                    // log base 4 of (level + 3), capped at 3.0; level 60 is pinned to exactly 3.0
                    level == 60 ? 3f : Math.min(3f, (float) (Math.log(4 + level - 1) / Math.log(4)));
            case NEGATIVE -> 1.0f;
            // Level 1 gives 1.0, level 2 gives 1.5, level 3 gives 2.0.
            case LOGISTIC, SPECIAL -> 1.0f + (level - 1) * 0.5f;
        };
    }

     /// Returns the maximum effect multiplier
    public float getMaxLevelMultiplier()
    {
        return getLevelMultiplier(getMaxLevel());
    }
}
