/*
 * Gives each controller page a name and, when a page is applied, sets that page's name on the
 * target object.
 */
package com.ui;

class ChangePageAction extends ControllerAction {
    String[] pageNames;

    ChangePageAction (ControllerData ctrlData, GObject gObj) {
        super(ctrlData);
        pageNames = new String[pageCount];
        String defaultName = gObj.getName();
        if (ctrlData.defaultPage != null)
            defaultName = ctrlData.defaultPage.name;
        if (defaultName != null)
            for (int i = 0; i < pageNames.length; i++) {
                pageNames[i] = defaultName;
            }
        // pages[i] belongs to page pageIds[i]; ids of -1 or at least pageCount are skipped, so
        // those pages keep the default name, or null without one.
        if (ctrlData.pages != null)
            for (int i = 0; i < ctrlData.pageIds.length; i++) {
                int j = ctrlData.pageIds[i];
                if (j < pageNames.length && j != -1) pageNames[j] = ctrlData.pages[i].name;
            }
    }

    @Override
    void apply (GObject gObj, GObject ctrlObj, int pageId, boolean isMain) {
        gObj.setName(pageNames[pageId]);
    }
}
