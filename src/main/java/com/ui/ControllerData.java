package com.ui;

/**
 * What a child takes on each page of a controller: a default, and a value for each listed page id.
 */
class ControllerData {
    ControllerInfo controller;
    Page defaultPage;
    Page[] pages;
    int[] pageIds;

    static class Page {
        String name;
    }
}
