// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.campaign.econ;

import java.util.*;
import com.fs.starfarer.api.ui.*;

public class MonthlyReport {
    public static class FDNode {
        public String name;
        public Object custom;
        public TooltipMakerAPI.TooltipCreator tooltipCreator;
        public float upkeep;
        public String icon;
        public final Map<String, FDNode> children = new LinkedHashMap<>();
    }
    private final FDNode root = new FDNode();
    /** The node at this path, made on first use. */
    public FDNode getNode(String... path) {
        FDNode node = root;
        for (String id : path) node = node.children.computeIfAbsent(id, k -> new FDNode());
        return node;
    }
}
