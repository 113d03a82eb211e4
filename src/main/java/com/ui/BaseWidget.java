package com.ui;

import com.badlogic.gdx.utils.JsonValue;

/**
 * A node whose value starts from its component's custom data ("value", 0 to 1) and drives a
 * progress bar: its "bar" child when it has one, otherwise a bar of its own kept off the tree.
 */
public class BaseWidget extends GObject {
    protected float value = 1;
    /** Width of the full bar, and the width the current value fills. */
    protected float maxWidth;
    protected int displayWidth;
    protected ProgressBar bar = new ProgressBar();

    @Override
    protected void onReadJson(JsonValue json) {
        super.onReadJson(json);
        GObject child = findChild("bar");
        if (child instanceof ProgressBar) {
            bar = (ProgressBar) child;
        }
        maxWidth = getWidth();
        readJson(json);
    }

    public void readJson(JsonValue json) {
        if (json != null) {
            value = json.getFloat("value", value);
        }
        displayWidth = (int) (maxWidth * value);
        bar.setProgress(value);
    }

    public void setValue(float value) {
        this.value = value;
        displayWidth = (int) (maxWidth * value);
        bar.setProgress(value);
    }

    public float getValue() {
        return value;
    }
}
