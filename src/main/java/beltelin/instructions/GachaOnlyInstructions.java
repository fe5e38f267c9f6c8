/*
 * Builds the fixed pool of gacha-only instructions.
 */
package beltelin.instructions;

import java.util.Arrays;
import java.util.List;

public class GachaOnlyInstructions
{
    public static List<Instruction> all()
    {
        // Each call creates fresh instances, so per-instance state such as HeadsOrTailsInst's
        // per-ship map is never shared between returned lists. Arrays.asList gives a fixed-size
        // list that rejects add and remove.
        return Arrays.asList(
                new NullFrameInst(), new EmergencyPurgeInst(), new MirrorSkinInst(),
                new LastRitesInst(), new SympatheticOverloadInst(), new PartingGiftInst(),
                new ResidualPlatingInst(), new DyingStarInst(), new ProwAegisInst(),
                new LoneHunterInst(), new PredationFeedbackInst(), new MineFabricatorInst(),
                new DuctTapeLiturgyInst(), new OpeningStatementInst(), new BunkerReflexInst(),
                new FaradayCageInst(), new HemovoreArrayInst(), new CoupDeGraceInst(),
                new LeechCouplingInst(), new HeadsOrTailsInst()
        );
    }
}
