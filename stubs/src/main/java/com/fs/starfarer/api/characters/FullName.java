// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.characters;


public class FullName {
    public enum Gender { MALE, FEMALE, ANY }
    private String first, last;
    private Gender gender;
    public FullName(String first, String last, Gender gender) { this.first = first; this.last = last; this.gender = gender; }
    public void setFirst(String first) { this.first = first; }
    public void setLast(String last) { this.last = last; }
    public String getFullName() { return first + " " + last; }
}
