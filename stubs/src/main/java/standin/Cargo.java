// Stand-in for the game's cargo: credits, supplies and plain stacks of commodities.
package standin;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.util.MutableValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds credits and plain commodity stacks; quantities sum every stack with a matching id, and
 * addFromStack appends a copy without merging it into an existing stack.
 */
public class Cargo implements CargoAPI {
    public static class Stack implements CargoStackAPI {
        public final String commodity;
        public float size;
        public Stack(String commodity, float size) { this.commodity = commodity; this.size = size; }
        public boolean isFuelStack() { return "fuel".equals(commodity); }
        public float getSize() { return size; }
        public void setSize(float size) { this.size = size; }
    }

    public final MutableValue credits;
    public final List<Stack> stacks = new ArrayList<>();

    public Cargo(float credits) { this.credits = new MutableValue(credits); }

    public MutableValue getCredits() { return credits; }
    public float getSupplies() { return getCommodityQuantity("supplies"); }
    public float getCommodityQuantity(String id) { float n = 0f; for (Stack s : stacks) if (s.commodity.equals(id)) n += s.size; return n; }
    public List<CargoStackAPI> getStacksCopy() { return new ArrayList<>(stacks); }
    public void addFromStack(CargoStackAPI stack) { Stack s = (Stack) stack; stacks.add(new Stack(s.commodity, s.size)); }
}
