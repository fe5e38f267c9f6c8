// Stand-in for the game's API: only the members the mod calls.
package com.fs.starfarer.api.util;


public class IntervalUtil {
    private final float min, max;
    private float interval, elapsed;
    private boolean elapsedNow;
    public IntervalUtil(float min, float max) { this.min = min; this.max = max; interval = min + (max - min) * (float) Math.random(); }
    public void advance(float amount) {
        if (elapsedNow) elapsedNow = false;
        elapsed += amount;
        if (elapsed >= interval) { elapsed -= interval; interval = min + (max - min) * (float) Math.random(); elapsedNow = true; }
    }
    public boolean intervalElapsed() { return elapsedNow; }
    public void forceIntervalElapsed() { elapsed = interval; }
}
