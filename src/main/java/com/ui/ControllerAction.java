package com.ui;

/**
 * Changes an object when its controller turns to another page.
 */
abstract class ControllerAction {
    final int pageCount;

    ControllerAction(ControllerData data) {
        pageCount = data.controller.pages.length;
    }

    /** Applies page pageId of ctrlObj's controller to gObj; isMain tells the controller's own object. */
    abstract void apply(GObject gObj, GObject ctrlObj, int pageId, boolean isMain);
}
