// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.characters;


public interface ImportantPeopleAPI {
    PersonAPI getPerson(String id);
    void addPerson(PersonAPI person);
}
