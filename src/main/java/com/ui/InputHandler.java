package com.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Routes touches to the callbacks of the nodes under them. A press goes to the top-most visible,
 * touchable and enabled node with a callback that the point hits, then to the ones below it until
 * one claims it; the claiming node gets the drags and the release of that pointer (a roll-out
 * when the pointer is released off it).
 */
public class InputHandler {
    private final IntMap<GObject> claimed = new IntMap<>();
    private final Array<GObject> candidates = new Array<>(GObject.class);
    private final Vector2 point = new Vector2();
    private final TouchEvent event = new TouchEvent();

    public boolean touchDown(Viewport viewport, UiApplication app, int screenX, int screenY, int pointer, int button) {
        toStage(viewport, screenX, screenY);
        candidates.clear();
        collect(app, point.x, point.y);
        boolean claimedHere = false;
        for (int i = 0; i < candidates.size && !claimedHere; i++) {
            GObject node = candidates.get(i);
            fill(node);
            if (press(node.inputListener, event)) {
                claimed.put(pointer, node);
                claimedHere = true;
            }
        }
        candidates.clear();
        return claimedHere;
    }

    public boolean touchDragged(Viewport viewport, UiApplication app, int screenX, int screenY, int pointer) {
        GObject node = claimed.get(pointer);
        if (node == null) {
            return false;
        }
        toStage(viewport, screenX, screenY);
        fill(node);
        Callback callback = node.inputListener;
        callback.onDrag(event);
        callback.onTouchDragged(event);
        callback.onTouchDrag(event);
        callback.touchDragged(event);
        callback.onTouchMove(event);
        return true;
    }

    public boolean touchUp(Viewport viewport, UiApplication app, int screenX, int screenY, int pointer, int button) {
        GObject node = claimed.remove(pointer);
        if (node == null) {
            return false;
        }
        toStage(viewport, screenX, screenY);
        fill(node);
        Callback callback = node.inputListener;
        if (node.onHit(point.x, point.y)) {
            callback.onRelease(event);
            callback.onTouchUp((Event) event);
            callback.onTouchEnd(event);
            callback.touchUp(event);
            callback.onTouchUp(event);
            callback.onClick(event);
        } else {
            cancel(callback);
        }
        return true;
    }

    /** Forgets touches whose node has left the running tree or lost its callback. */
    public void update(UiApplication app) {
        for (IntMap.Keys keys = claimed.keys(); keys.hasNext; ) {
            GObject node = claimed.get(keys.next());
            if (node.disposed || !node.isOnStage() || node.inputListener == null) {
                keys.remove();
            }
        }
    }

    /** Cancels every touch in progress, as when the application comes back to the foreground. */
    public void resume(UiApplication app) {
        for (IntMap.Entry<GObject> entry : claimed) {
            GObject node = entry.value;
            if (node.inputListener != null) {
                fill(node);
                cancel(node.inputListener);
            }
        }
        claimed.clear();
    }

    private static boolean press(Callback callback, TouchEvent event) {
        boolean claim = callback.onPress(event);
        claim |= callback.handle(event);
        claim |= callback.onTouch(event);
        claim |= callback.touchDown(event);
        claim |= callback.onTouchDown(event);
        callback.onTouchDown((Event) event);
        callback.onTouchStart(event);
        return claim;
    }

    private void cancel(Callback callback) {
        callback.onRollOut(event);
        callback.touchCancel(event);
        callback.onTouchUp((Event) event);
        callback.onTouchEnd(event);
        callback.onTouchUp(event);
    }

    /** Adds the nodes with a callback that the stage point hits, top-most first. */
    private void collect(GObject node, float stageX, float stageY) {
        if (!node.visible || !node.touchable || !node.enabled) {
            return;
        }
        for (int i = node.children.size - 1; i >= 0; i--) {
            collect(node.children.get(i), stageX, stageY);
        }
        if (node.inputListener != null && node.onHit(stageX, stageY)) {
            candidates.add(node);
        }
    }

    private void toStage(Viewport viewport, int screenX, int screenY) {
        point.set(screenX, screenY);
        viewport.unproject(point);
    }

    private void fill(GObject node) {
        Vector2 local = node.globalToLocal(point.x, point.y);
        event.x = local.x;
        event.y = local.y;
        event.stageX = point.x;
        event.stageY = point.y;
    }
}
