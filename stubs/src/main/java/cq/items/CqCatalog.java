// Stand-in for Captain's Quarters: its furnishing catalog, which whoever plays that mod's part fills.
package cq.items;

import java.util.*;

public class CqCatalog {
    public static class Furnishing {
        public final String id;
        public Furnishing(String id) { this.id = id; }
    }
    public static final Map<String, Furnishing> FURNISHINGS = new LinkedHashMap<>();
}
