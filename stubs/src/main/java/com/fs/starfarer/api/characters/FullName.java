// Stand-in for the game's API type com.fs.starfarer.api.characters.FullName: only the members the mod calls, so that it builds and runs without the game.
package com.fs.starfarer.api.characters;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public class FullName {
    public enum Gender { MALE, FEMALE, ANY }
    private String first, last;
    private Gender gender;
    public FullName(String first, String last, Gender gender) { this.first = first; this.last = last; this.gender = gender; }
    public String getFirst() { return first; }
    public void setFirst(String first) { this.first = first; }
    public String getLast() { return last; }
    public void setLast(String last) { this.last = last; }
    public String getFullName() { return first + " " + last; }
}
