// Stand-in for the game's people: plain records of the fields the mod sets.
package standin;

import com.fs.starfarer.api.campaign.PersonImportance;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.PersonAPI;

public class Person implements PersonAPI {
    public String id, voice, factionId, rankId, postId, portrait;
    public PersonImportance importance;
    public final FullName name = new FullName("", "", FullName.Gender.ANY);
    public FullName.Gender gender;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setImportance(PersonImportance importance) { this.importance = importance; }
    public void setVoice(String voice) { this.voice = voice; }
    public void setFaction(String factionId) { this.factionId = factionId; }
    public void setGender(FullName.Gender gender) { this.gender = gender; }
    public void setRankId(String rank) { rankId = rank; }
    public void setPostId(String post) { postId = post; }
    public FullName getName() { return name; }
    public void setPortraitSprite(String sprite) { portrait = sprite; }
}
