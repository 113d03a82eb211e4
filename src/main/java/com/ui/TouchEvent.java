package com.ui;

/**
 * The event handed to the TouchEvent forms of Callback.
 */
public class TouchEvent extends Event {
}
