package com.ui;

/**
 * Holds the listener type told when a controller of a component changes its page.
 */
public class SelectionHub {
    public interface Listener {
        void onSelectionChanged(GObject owner, String controllerName, int controllerIndex, String page, int pageIndex, boolean force);
    }
}
