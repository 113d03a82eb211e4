package com.ui;

/**
 * A non-modal window, such as a toast; onShow runs when it joins the running tree.
 */
public class Window extends GObject {
    @Override
    protected void onEnter() {
        super.onEnter();
        onShow();
    }

    protected void onShow() {
    }
}
