/*
 * Rule command that shows a character's info panel in the dialog, creating the character on first
 * use. getOrCreatePerson looks the id up in the sector's important people. For ELNA or JARN it
 * builds a high-importance independent scientist with a fixed name and portrait and registers it,
 * so later calls return the stored person. Any other id that is not already registered throws a
 * RuntimeException.
 */
package beltelin.rules;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.PersonImportance;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.ImportantPeopleAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.ids.Factions;
import com.fs.starfarer.api.impl.campaign.ids.Ranks;
import com.fs.starfarer.api.impl.campaign.ids.Voices;
import com.fs.starfarer.api.impl.campaign.rulecmd.BaseCommandPlugin;
import com.fs.starfarer.api.util.Misc;

import java.util.List;
import java.util.Map;

public class Beltelin_ShowAndCreatePerson extends BaseCommandPlugin {

    public static final String ELNA = "beltelin_elna";
    public static final String JARN = "beltelin_jarn";

    /**
     * An id already in important people returns the stored person even when it matches neither
     * constant, and nothing on it is changed.
     */
    public static PersonAPI getOrCreatePerson(String id) {
        ImportantPeopleAPI ip = Global.getSector().getImportantPeople();
        PersonAPI person = ip.getPerson(id);

        if (person == null) {
            if (id.equals(ELNA)) {
                person = Global.getFactory().createPerson();
                person.setId(ELNA);
                person.setImportance(PersonImportance.HIGH);
                person.setVoice(Voices.SCIENTIST);
                person.setFaction(Factions.INDEPENDENT);
                person.setGender(FullName.Gender.FEMALE);
                person.setRankId(Ranks.CITIZEN);
                person.setPostId(Ranks.POST_SCIENTIST);
                person.getName().setFirst("Elna");
                person.getName().setLast("Rousseau");

                person.setPortraitSprite(Global.getSettings().getSpriteName("characters", "beltelin_elna"));

                ip.addPerson(person);
            } else if (id.equals(JARN)) {
                person = Global.getFactory().createPerson();
                person.setId(JARN);
                person.setImportance(PersonImportance.HIGH);
                person.setVoice(Voices.SCIENTIST);
                person.setFaction(Factions.INDEPENDENT);
                person.setGender(FullName.Gender.MALE);
                person.setRankId(Ranks.CITIZEN);
                person.setPostId(Ranks.POST_SCIENTIST);
                person.getName().setFirst("Jarn");
                person.getName().setLast("Rousseau");

                person.setPortraitSprite(Global.getSettings().getSpriteName("characters", "beltelin_jarn"));

                ip.addPerson(person);

            } else {
                throw new RuntimeException("Unknown person: " + id);
            }
        }
        return person;
    }


    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {

        // The first rule parameter is resolved through the memory map, so it can be a literal id
        // or a memory variable. A rule with no parameter throws from params.get(0).
        PersonAPI person = getOrCreatePerson(params.get(0).getString(memoryMap));

        dialog.getVisualPanel().showPersonInfo(person, true);
        return true;
    }
}
