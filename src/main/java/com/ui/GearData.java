package com.ui;

/**
 * A display gear: a child of the component is visible only while a controller is on one of the
 * listed pages.
 */
class GearData {
    int childIndex;
    String controller;
    String[] pages;

    void read(DataReader reader) {
        childIndex = reader.readUShort();
        controller = reader.readString();
        int pageCount = reader.readUByte();
        pages = new String[pageCount];
        for (int i = 0; i < pageCount; i++) {
            pages[i] = reader.readString();
        }
    }

    boolean shows(String page) {
        for (String shown : pages) {
            if (shown.equals(page)) {
                return true;
            }
        }
        return false;
    }
}
