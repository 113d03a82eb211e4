package com.ui;

/**
 * A record that reads itself from package data.
 */
interface Loadable {
    void read(DataReader reader, int version);
}
