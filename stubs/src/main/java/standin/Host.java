// Stand-in for the game's sound player and object factory: sounds are recorded, not played.
package standin;

import com.fs.starfarer.api.FactoryAPI;
import com.fs.starfarer.api.SoundPlayerAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import org.lwjgl.util.vector.Vector2f;

import java.util.ArrayList;
import java.util.List;

public class Host implements SoundPlayerAPI, FactoryAPI {
    public final List<String> sounds = new ArrayList<>();
    public void playSound(String id, float pitch, float volume, Vector2f loc, Vector2f vel) { sounds.add(id); }
    public void playUISound(String id, float pitch, float volume) { sounds.add(id); }
    public PersonAPI createPerson() { return new Person(); }
    public MarketAPI createMarket(String id, String name, int size) { return new Market(id, name, size); }
}
