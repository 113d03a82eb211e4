package com.ui;

/**
 * A controller of a component: its name, its page names and the page selected at first.
 */
class ControllerInfo {
    String name;
    String[] pages;
    int selectedIndex;

    void read(DataReader reader) {
        name = reader.readString();
        int pageCount = reader.readUByte();
        pages = new String[pageCount];
        for (int i = 0; i < pageCount; i++) {
            pages[i] = reader.readString();
        }
        selectedIndex = reader.readUByte();
    }

    int indexOf(String page) {
        for (int i = 0; i < pages.length; i++) {
            if (pages[i].equals(page)) {
                return i;
            }
        }
        return -1;
    }
}
