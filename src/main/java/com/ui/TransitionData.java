package com.ui;

/**
 * A named transition of a component: timed items that move, fade, scale or show its children.
 */
class TransitionData {
    static final int TARGET_SELF = 0xFFFF;
    static final int KIND_XY = 0;
    static final int KIND_ALPHA = 1;
    static final int KIND_SCALE = 2;
    static final int KIND_VISIBLE = 3;

    static class Item {
        int target;
        int kind;
        float time;
        float duration;
        float fromA, fromB;
        float toA, toB;
    }

    String name;
    boolean autoPlay;
    int autoPlayTimes;
    float autoPlayDelay;
    Item[] items;
    /** The end of the last item, seconds. */
    float totalDuration;

    void read(DataReader reader) {
        name = reader.readString();
        autoPlay = reader.readBoolean();
        autoPlayTimes = reader.readInt();
        autoPlayDelay = reader.readFloat();
        int itemCount = reader.readUShort();
        items = new Item[itemCount];
        for (int i = 0; i < itemCount; i++) {
            Item item = new Item();
            item.target = reader.readUShort();
            item.kind = reader.readUByte();
            item.time = reader.readFloat();
            item.duration = reader.readFloat();
            item.fromA = reader.readFloat();
            item.fromB = reader.readFloat();
            item.toA = reader.readFloat();
            item.toB = reader.readFloat();
            items[i] = item;
        }
    }

    /** Works out the length and checks that every item targets the component or one of its children. */
    void init(ComponentData component) {
        int childCount = component.children == null ? 0 : component.children.length;
        totalDuration = 0;
        for (Item item : items) {
            if (item.target != TARGET_SELF && item.target >= childCount) {
                throw new FuiException("transition " + name + " targets missing child " + item.target);
            }
            totalDuration = Math.max(totalDuration, item.time + item.duration);
        }
    }
}
