package com.ui;

/**
 * Base of plain components built from a package.
 */
public class UiComponent extends GObject {
}
