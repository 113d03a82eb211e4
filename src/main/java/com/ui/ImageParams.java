/*
 * read() fills these fields from a DataReader in a fixed order: a flag, a colour int, two byte
 * ordinals, then an int.
 */
package com.ui;

import com.badlogic.gdx.graphics.Color;

/**
 * An Image child's type record: tint, flip and stretch mode.
 */
class ImageParams {
    enum FlipType {
        None,
        Horizontal,
        Vertical,
        Both
    }

    boolean hasColor;
    Color color;
    FlipType flip;
    StretchMode stretchMode;
    int stretchIndex;

    void read(DataReader reader) {
        hasColor = reader.readBoolean();
        color = new Color(reader.readInt());
        // Each byte indexes the enum's constants, so the declaration order of FlipType and
        // StretchMode must match the stored data.
        flip = FlipType.values()[reader.readByte()];
        stretchMode = StretchMode.values()[reader.readByte()];
        stretchIndex = reader.readInt();
    }
}
