package com.ui;

/**
 * The data a built object is given from its child record: the record itself and its type record.
 */
class ObjectData {
    ChildData child;
    Object params;

    ObjectData(ChildData child) {
        this.child = child;
        this.params = child.state;
    }
}
