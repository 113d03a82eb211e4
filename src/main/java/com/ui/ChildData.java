package com.ui;

import com.badlogic.gdx.graphics.Color;

/**
 * A child of a component: what to build (type and package item), its name, box and visibility,
 * the node type that picks a custom class, and its type record (docs/fui-format.md 4.3, 6).
 */
class ChildData {
    /** A Text or Label child's type record. */
    static class TextState {
        String text;
        String font;
        int fontSize;
        Color color;
        int align;
    }

    /** A preset item of a List child. */
    static class ListItem {
        String src;
        String name;
        String nodeType;
    }

    PackageItem packageItem;
    ObjectType type;
    String name;
    int x;
    int y;
    int width;
    int height;
    boolean visible;
    String nodeType;
    /** ImageParams, TextState, ButtonState, a Float progress value or a ListItem array; null for the other types. */
    Object state;

    /** Reads the rest of block 0 after type, src and pkgId, then the type record in block 1. */
    void read(DataReader reader, int beginPos) {
        name = reader.readString();
        x = reader.readInt();
        y = reader.readInt();
        width = reader.readInt();
        height = reader.readInt();
        visible = reader.readBoolean();
        nodeType = reader.readString();

        if (!reader.seek(beginPos, 1)) {
            return;
        }
        switch (type) {
            case Image:
                ImageParams params = new ImageParams();
                params.read(reader);
                state = params;
                break;
            case Text:
            case RichText:
            case InputText:
            case Label:
                TextState text = new TextState();
                text.text = reader.readString();
                text.font = reader.readString();
                text.fontSize = reader.readInt();
                text.color = new Color(reader.readInt());
                text.align = reader.readUByte();
                state = text;
                break;
            case Button:
                ButtonState button = new ButtonState();
                button.read(reader);
                state = button;
                break;
            case ProgressBar:
                state = reader.readFloat();
                break;
            case List:
                ListItem[] items = new ListItem[reader.readUShort()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = new ListItem();
                    items[i].src = reader.readString();
                    items[i].name = reader.readString();
                    items[i].nodeType = reader.readString();
                }
                state = items;
                break;
            default:
                break;
        }
    }

    /**
     * A button bound to a controller of its parent keeps that binding only when the parent has a
     * controller at that index.
     */
    void resolveControllers(ControllerInfo[] controllers) {
        if (state instanceof ButtonState) {
            ButtonState button = (ButtonState) state;
            int count = controllers == null ? 0 : controllers.length;
            if (button.selectedIndex >= count) {
                button.selectedIndex = -1;
            }
        }
    }
}
