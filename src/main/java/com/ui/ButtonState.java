package com.ui;

/**
 * A Button child's type record: what this instance changes on its button component.
 */
class ButtonState {
    String title;
    String icon;
    int fontSize;
    int selectedIndex;
    int selectedValue;
    boolean pressed;

    void read(DataReader reader) {
        title = reader.readString();
        icon = reader.readString();
        fontSize = reader.readInt();
        selectedIndex = reader.readShort();
        selectedValue = reader.readShort();
        pressed = reader.readBoolean();
    }
}
