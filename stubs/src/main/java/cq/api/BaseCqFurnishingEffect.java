// Stand-in for Captain's Quarters' public API: a catalog of furnishings and the set the player owns.
package cq.api;

import java.util.*;
import cq.items.*;

public abstract class BaseCqFurnishingEffect {
    public List<String> effectLines(CqCatalog.Furnishing furnishing) { return new ArrayList<>(); }
    public String[] effectHighlights(CqCatalog.Furnishing furnishing) { return new String[0]; }
}
