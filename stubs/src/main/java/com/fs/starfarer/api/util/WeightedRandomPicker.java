// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.util;

import java.util.*;

public class WeightedRandomPicker<T> {
    private final List<T> items = new ArrayList<>();
    private final List<Float> weights = new ArrayList<>();
    public void add(T item, float weight) { items.add(item); weights.add(weight); }
    public boolean isEmpty() { return items.isEmpty(); }
    public T pick() {
        float total = 0f;
        for (float w : weights) total += w;
        float r = (float) Math.random() * total;
        for (int i = 0; i < items.size(); i++) { r -= weights.get(i); if (r <= 0f) return items.get(i); }
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }
}
