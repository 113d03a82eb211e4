package com.ui;

/**
 * Receives the touches that InputHandler routes to a node (set with GObject.setCallback). A touch
 * goes through press (a true result claims it), drag, and release or roll-out when it ends
 * outside the node. Each phase is delivered under every name its implementers use.
 */
public interface Callback {
    default boolean onPress(Event event) {
        return false;
    }

    default void onDrag(Event event) {
    }

    default void onRelease(Event event) {
    }

    default void onRollOut(Event event) {
    }

    default boolean handle(Event event) {
        return false;
    }

    default void onTouchDown(Event event) {
    }

    default void onTouchUp(Event event) {
    }

    default void onTouchDragged(Event event) {
    }

    default boolean onTouch(Event event) {
        return false;
    }

    default void onTouchStart(Event event) {
    }

    default void onTouchDrag(Event event) {
    }

    default void onTouchEnd(Event event) {
    }

    default boolean touchDown(Event event) {
        return false;
    }

    default void touchUp(Event event) {
    }

    default void touchCancel(Event event) {
    }

    default void touchDragged(Event event) {
    }

    default boolean onTouchDown(TouchEvent event) {
        return false;
    }

    default void onClick(TouchEvent event) {
    }

    default void onTouchUp(TouchEvent event) {
    }

    default void onTouchMove(TouchEvent event) {
    }
}
