package com.ui;

import com.badlogic.gdx.utils.Array;

/**
 * A time base: each update runs the per-frame hooks (act, update, onUpdate, render) of the nodes
 * attached to it. A node attaches to its frameTimer, or to the application's sceneTicker, when it
 * joins the running tree, and detaches when it leaves.
 */
public class Ticker {
    private final Array<GObject> nodes = new Array<>(GObject.class);
    private final Array<GObject> running = new Array<>(GObject.class);

    public void add(GObject node) {
        if (!nodes.contains(node, true)) {
            nodes.add(node);
        }
    }

    public void remove(GObject node) {
        nodes.removeValue(node, true);
    }

    public void update(float delta) {
        // Nodes attached or detached by a hook take effect from this snapshot on.
        running.addAll(nodes);
        for (int i = 0; i < running.size; i++) {
            GObject node = running.get(i);
            if (!nodes.contains(node, true)) {
                continue;
            }
            if (node.frameTimer != null && node.frameTimer != this) {
                // The node was handed another time base after it joined the tree.
                remove(node);
                node.registeredTicker = node.frameTimer;
                node.frameTimer.add(node);
                continue;
            }
            node.tick(delta);
        }
        running.clear();
    }
}
