package com.ui;

import com.badlogic.gdx.utils.Array;

/**
 * The controllers of a built component: each selects one of its pages, by name, by index or by a
 * boolean (false page 0, true page 1). Display gears show a child only on their pages; listeners
 * hear every change.
 */
public class Controllers {
    private final GObject owner;
    private final ControllerInfo[] infos;
    /** The selected page of each controller, by controller index; null when there is none. */
    public String[] pages;
    private final int[] selected;
    private final GearData[] gears;
    private final GObject[] children;
    private Array<SelectionHub.Listener> listeners;

    Controllers(GObject owner, ControllerInfo[] infos, GearData[] gears, GObject[] children) {
        this.owner = owner;
        this.infos = infos == null ? new ControllerInfo[0] : infos;
        this.gears = gears == null ? new GearData[0] : gears;
        this.children = children;
        selected = new int[this.infos.length];
        if (this.infos.length > 0) {
            pages = new String[this.infos.length];
        }
        for (int i = 0; i < this.infos.length; i++) {
            ControllerInfo info = this.infos[i];
            selected[i] = info.pages.length == 0 ? -1 : Math.min(info.selectedIndex, info.pages.length - 1);
            pages[i] = selected[i] < 0 ? null : info.pages[selected[i]];
        }
        for (int i = 0; i < this.infos.length; i++) {
            applyGears(i);
        }
    }

    private int indexOf(String controllerName) {
        for (int i = 0; i < infos.length; i++) {
            if (infos[i].name.equals(controllerName)) {
                return i;
            }
        }
        return -1;
    }

    /** Selects a page by name; an unknown controller or page changes nothing. */
    public void setSelectedPage(String controllerName, String page) {
        int index = indexOf(controllerName);
        if (index >= 0) {
            setSelectedIndex(index, infos[index].indexOf(page));
        }
    }

    /** The selected page's name; null for an unknown controller. */
    public String getSelectedPage(String controllerName) {
        int index = indexOf(controllerName);
        return index < 0 ? null : pages[index];
    }

    public void setSelectedIndex(String controllerName, int pageIndex) {
        int index = indexOf(controllerName);
        if (index >= 0) {
            setSelectedIndex(index, pageIndex);
        }
    }

    /** Selects page pageIndex of the controller at controllerIndex; out-of-range values change nothing. */
    public void setSelectedIndex(int controllerIndex, int pageIndex) {
        if (controllerIndex < 0 || controllerIndex >= infos.length) {
            return;
        }
        ControllerInfo info = infos[controllerIndex];
        if (pageIndex < 0 || pageIndex >= info.pages.length || selected[controllerIndex] == pageIndex) {
            return;
        }
        selected[controllerIndex] = pageIndex;
        pages[controllerIndex] = info.pages[pageIndex];
        applyGears(controllerIndex);
        if (listeners != null) {
            SelectionHub.Listener[] items = listeners.toArray();
            for (SelectionHub.Listener listener : items) {
                listener.onSelectionChanged(owner, info.name, controllerIndex, pages[controllerIndex], pageIndex, false);
            }
        }
    }

    public void setState(String controllerName, String page) {
        setSelectedPage(controllerName, page);
    }

    public void setState(String controllerName, int pageIndex) {
        setSelectedIndex(controllerName, pageIndex);
    }

    public void setState(String controllerName, boolean value) {
        setSelectedIndex(controllerName, value ? 1 : 0);
    }

    /** Selects a page given as a name (String), an index (Integer) or a boolean (Boolean). */
    public void setPage(String controllerName, Object page) {
        if (page instanceof Boolean) {
            setState(controllerName, ((Boolean) page).booleanValue());
        } else if (page instanceof Number) {
            setSelectedIndex(controllerName, ((Number) page).intValue());
        } else if (page != null) {
            setSelectedPage(controllerName, page.toString());
        }
    }

    /** Whether that controller has a page of that name. */
    public boolean hasEntry(String controllerName, String page) {
        int index = indexOf(controllerName);
        return index >= 0 && infos[index].indexOf(page) >= 0;
    }

    public SelectionHub.Listener addSelectionListener(SelectionHub.Listener listener) {
        if (listeners == null) {
            listeners = new Array<>(SelectionHub.Listener.class);
        }
        listeners.add(listener);
        return listener;
    }

    public void removeSelectionListener(SelectionHub.Listener listener) {
        if (listeners != null) {
            listeners.removeValue(listener, true);
        }
    }

    private void applyGears(int controllerIndex) {
        String controllerName = infos[controllerIndex].name;
        for (GearData gear : gears) {
            if (gear.controller.equals(controllerName) && children != null && gear.childIndex < children.length) {
                children[gear.childIndex].setVisible(gear.shows(pages[controllerIndex]));
            }
        }
    }
}
