package com.ui;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * A top-level screen, sized to the view, holding the dialogs it opens (one per dialog class).
 */
public class Scene extends GObject {
    public ObjectMap<Class, PopupDialog> dialogs;

    public void resize(float width, float height) {
        setSize(width, height);
        needsLayout = true;
    }

    /** Called when the application comes back to the foreground. */
    public void onShow() {
    }

    /** Called when the application goes to the background. */
    public void onHide() {
    }

    /**
     * Opens a dialog of that class with these arguments on top of the scene; a dialog of that
     * class already open is shown again with the new arguments.
     */
    public void showDialog(Class cls, Object... args) {
        if (dialogs == null) {
            dialogs = new ObjectMap<>();
        }
        PopupDialog dialog = dialogs.get(cls);
        if (dialog == null) {
            dialog = (PopupDialog) UIUtils.createInstance(cls);
            dialogs.put(cls, dialog);
            dialog.addCloseListener(this::onDialogClose);
        }
        dialog.setArguments(args);
        addChild(dialog);
        dialog.show();
    }

    private void onDialogClose(PopupDialog dialog) {
        if (dialogs != null) {
            for (ObjectMap.Entry<Class, PopupDialog> entry : dialogs) {
                if (entry.value == dialog) {
                    dialogs.remove(entry.key);
                    break;
                }
            }
        }
    }

    /** Hides the open dialog of that class, if any. */
    public void closeDialog(Class cls) {
        if (dialogs != null) {
            PopupDialog dialog = dialogs.get(cls);
            if (dialog != null) {
                dialog.hide();
            }
        }
    }

    /** Shows a short message; scenes show it in their own way. */
    public void onMessage(String message) {
    }

}
