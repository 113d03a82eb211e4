package com.ui;

/**
 * The data a built object is given from its child record: its type record.
 */
class ObjectData {
    Object params;

    ObjectData(ChildData child) {
        this.params = child.state;
    }
}
