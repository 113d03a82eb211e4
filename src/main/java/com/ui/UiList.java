package com.ui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;

/**
 * A vertical list: its items stand one under another from its top, each at its own height, and
 * scroll by dragging when scrolling is enabled and they are taller than the list; they show only
 * inside the list's own area.
 */
public class UiList extends GObject implements Callback {
    private final Array<GObject> items = new Array<>(GObject.class);
    private float scrollY;
    private boolean scrollEnabled = true;
    private float lastDragY;

    public UiList() {
        setCallback(this);
    }

    public void addItem(GObject item) {
        addItem(item, items.size);
    }

    public void addItem(GObject item, int index) {
        if (index > items.size) {
            index = items.size;
        }
        items.insert(index, item);
        addChild(item);
        relayout();
    }

    public int getItemCount() {
        return items.size;
    }

    public GObject getItem(int index) {
        return items.get(index);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    void drawTree(RenderContext context) {
        if (!visible || app == null) {
            return;
        }
        Vector2 a = app.viewport.project(localToGlobal(0, 0));
        Vector2 b = app.viewport.project(localToGlobal(getWidth(), getHeight()));
        Rectangle area = new Rectangle(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y));
        // What is batched so far is drawn before the clip starts, and the list's own draws before it ends.
        context.begin();
        if (ScissorStack.pushScissors(area)) {
            super.drawTree(context);
            context.begin();
            ScissorStack.popScissors();
        }
    }

    /** Places the items one under another from the current scroll position. */
    public void relayout() {
        float y = -scrollY;
        for (int i = 0; i < items.size; i++) {
            GObject item = items.get(i);
            item.setPosition(item.getX(), y);
            y += item.getHeight();
        }
    }

    /** The height of the items before index. */
    private float heightBefore(int index) {
        float height = 0;
        for (int i = 0; i < index && i < items.size; i++) {
            height += items.get(i).getHeight();
        }
        return height;
    }

    private void scrollTo(float value) {
        float max = Math.max(0, heightBefore(items.size) - getHeight());
        scrollY = Math.max(0, Math.min(max, value));
        relayout();
    }

    /** Scrolls so the item at index stands at the top, as far as the content allows. */
    public void scrollToView(int index) {
        scrollTo(heightBefore(index));
    }

    @Override
    public boolean onPress(Event event) {
        if (!scrollEnabled) {
            return false;
        }
        lastDragY = event.stageY;
        return true;
    }

    @Override
    public void onDrag(Event event) {
        float delta = lastDragY - event.stageY;
        lastDragY = event.stageY;
        scrollTo(scrollY + delta / Math.max(0.0001f, getWorldScaleY()));
    }

    private float getWorldScaleY() {
        AffineMatrix m = getWorldTransform();
        return (float) Math.sqrt(m.c * m.c + m.d * m.d);
    }
}
