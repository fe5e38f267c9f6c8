// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.impl.campaign.rulecmd.salvage;

import java.util.*;
import com.fs.starfarer.api.campaign.*;

public class SalvageEntity {
    /** Plain stand-in: supplies and fuel in proportion to the value modifier. */
    public static CargoAPI generateSalvage(Random random, float valueMult, float a, float b, float fuelMult, List<?> recoverableWings, List<?> recoverable) {
        standin.Cargo cargo = new standin.Cargo(0f);
        cargo.stacks.add(new standin.Cargo.Stack("supplies", 10f * (1f + valueMult)));
        cargo.stacks.add(new standin.Cargo.Stack("fuel", 10f));
        return cargo;
    }
}
