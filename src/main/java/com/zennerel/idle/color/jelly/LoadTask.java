/*
 * Holds one load job's state: its name, JSON, expected type and loaded value, progress toward a
 * timeout that defaults to 10, and a done flag.
 */
package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.utils.JsonValue;

public class LoadTask {
    public String name;
    public JsonValue json;
    public float timeout;
    public float progress;
    public Class type;
    public Object value;
    public boolean done;

    public LoadTask() {
        done = false;
        timeout = 10;
        progress = 0;
    }

    public <T> T getValue() {
        return (T) value;
    }

    public void markDone() {
        done = true;
    }

    /**
     * Always sets done; with doneAll, progress is also raised to timeout.
     */
    public void finish(boolean doneAll) {
        done = true;
        if (doneAll) {
            progress = timeout;
        }
    }
}
