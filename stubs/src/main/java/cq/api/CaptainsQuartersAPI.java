// Stand-in for Captain's Quarters' public API: a catalog of furnishings and the set the player owns.
package cq.api;

import java.util.*;
import cq.items.*;

public class CaptainsQuartersAPI {
    public static boolean available = true;
    public static final Set<String> OWNED = new HashSet<>();
    public static boolean isAvailable() { return available; }
    public static boolean isKnownFurnishing(String id) { return CqCatalog.FURNISHINGS.containsKey(id); }
    public static boolean isOwned(String id) { return OWNED.contains(id); }
    /** Grants a known furnishing not yet owned. */
    public static boolean grant(String id) { return isKnownFurnishing(id) && OWNED.add(id); }
}
