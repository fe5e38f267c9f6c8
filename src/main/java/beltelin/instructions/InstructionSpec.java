package beltelin.instructions;

/**
 * Parsed representation of one JSON instruction row. Instructions built from it
 * take their descriptions / rp cost / group / cost from the spec
 * rather than the beltelin_instructions strings.
 */
public class InstructionSpec
{
    /**
     * Used as both the instruction name and the template key.
     */
    public final String id;
    public final Instruction.Group group;
    public final int opCost;
    public final int creditsCost;
    public final int rpMult;
    /**
     * Stored but not read by Instruction.
     */
    public final int tier;
    public final String displayName;
    public final String description;
    /**
     * Serves as both the normal and the per-size effect text.
     */
    public final String effect;
    /** false marks a gacha-only instruction. */
    public final boolean template;
    /** Source the row came from. */
    public final String rowSource;

    /**
     * Stores values as given, with no checks, so null or negative values pass through unchanged.
     */
    public InstructionSpec(String id, Instruction.Group group, int opCost, int creditsCost, int rpMult,
                           int tier, String displayName, String description, String effect, boolean template,
                           String rowSource)
    {
        this.id = id;
        this.group = group;
        this.opCost = opCost;
        this.creditsCost = creditsCost;
        this.rpMult = rpMult;
        this.tier = tier;
        this.displayName = displayName;
        this.description = description;
        this.effect = effect;
        this.template = template;
        this.rowSource = rowSource;
    }
}
