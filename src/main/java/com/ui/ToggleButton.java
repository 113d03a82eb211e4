/*
 * Turns press, release and roll-out into visual effects, "button" page changes on the button's own
 * stateController, selection pushes to the parent's stateController, and click callbacks.
 * applyData reads the title and icon children and the button data. applyState then sets the
 * selection pair, title, icon and starting page. registerCallback subscribes to the parent's
 * controller in mode 2, and dispose unsubscribes. ClickCheckers can veto a press, ClickListeners
 * run after release has updated the page and selection, and applyPage localizes the title label
 * from a LanguageEntry.
 */
package com.ui;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Press and release drive the "button" page of stateController. buttonMode 0 returns to "up" on
 * release or roll-out, 1 flips between "down" and "up" on each release, and 2 follows the parent's
 * stateController. effectMode 2 scales by the configured downScale and plays a sound;
 * effectMode 1 darkens the children.
 */
public class ToggleButton extends GObject implements Callback {


    private int buttonMode;
    private int effectMode;
    private String soundName;
    /**
     * Holds the scale written to bounds.progress while pressed in effectMode 2; release and
     * roll-out restore 1.
     */
    private float progress;
    public UiLabel titleLabel;
    private SnapshotArray<ClickListener> clickListeners;
    private SnapshotArray<ClickChecker> clickCheckers;

    private String currentPage;//用于本地化
    UiApplication.LanguageEntry controller; //用于界面本地化
    public GObject icon;

    /**
     * selectedIndex and selectedValue stay -1 until state supplies them, and while either is -1 a
     * release leaves the parent's controller alone.
     */
    private int selectedIndex;
    private int selectedValue;
    /**
     * Kept so that dispose can remove the listener from the parent's controller.
     */
    private SelectionHub.Listener pendingRequest;

    public ToggleButton() {
        selectedIndex = -1;
        selectedValue = -1;
        buttonMode = 0;
    }

    @Override
    public void applyData(PackageItem documentElement) {
        super.applyData(documentElement);
        // The title and icon come from named children, and the cast requires "title" to be a
        // UiLabel.
        if (attributes != null) {
            if (attributes.containsKey("title")) {
                titleLabel = (UiLabel) attributes.get("title");
            }
            if (attributes.containsKey("icon")) {
                icon = attributes.get("icon");
            }
        }

        // The mapping is crossed: buttonMode takes downEffect, effectMode takes downEffectValue,
        // and progress takes downScale.
        ComponentData.ButtonData data = (ComponentData.ButtonData) documentElement.componentData.extData;
        if (data != null) {
            effectMode = data.downEffectValue;
            soundName = data.sound;
            progress = data.downScale;
            buttonMode = data.downEffect;
        }
        setCallback(this, true);
    }

    @Override
    public void applyState(ChildData childData) {
        super.applyState(childData);

        // A child without state keeps the defaults, including the -1 selection.
        if (childData.state == null) {
            return;
        }

        ButtonState buttonState = (ButtonState) childData.state;
        selectedIndex = buttonState.selectedIndex;
        selectedValue = buttonState.selectedValue;
        // A font size of zero or less keeps the label's current size.
        if (titleLabel != null && buttonState.fontSize > 0) {
            titleLabel.setFontSize(buttonState.fontSize);
        }
        if (buttonState.title != null) {
            setTitle(buttonState.title);
        }
        if (buttonState.icon != null) {
            setIcon(buttonState.icon);
        }
        if (buttonState.pressed) {
            stateController.setSelectedPage("button", "down");
        }
    }

    @Override
    public void registerCallback() {
        // Only follow mode subscribes, and only when the parent's controller has pages.
        if (this.buttonMode == 2 && parent.stateController != null) {
            if (parent.stateController.pages != null) {
                ToggleButton self = this;
                this.pendingRequest = this.parent.stateController.addSelectionListener((obj, controllerName, prevIndex, prevPage, selectedValue, force) -> {
                    self.onSelectionChanged(obj, controllerName, prevIndex, prevPage, selectedValue, force);
                });
            }
        }
    }

    private void onSelectionChanged(GObject obj, String controllerName, int prevIndex, String prevPage, int curIndex, boolean force) {
        // Only changes to this button's controller index matter. Example with selectedIndex 0 and
        // selectedValue 2: index 0 with value 2 shows down, index 0 with value 1 shows up, and
        // index 1 is ignored.
        if (prevIndex != selectedIndex) {
            return;
        }
        if (this.stateController != null && this.stateController.pages != null) {
            if (selectedValue == curIndex) {
                this.stateController.setSelectedPage("button", "down");
            } else {
                this.stateController.setSelectedPage("button", "up");
            }
        }
    }

    void setProgress(float value) {
        // Marks bounds dirty only on a real change, so repeated calls with the same value do
        // nothing.
        if (bounds.progress != value) {
            bounds.progress = value;
            bounds.dirty = 1;
            bounds.changeCount++;
        }
    }

    @Override
    public boolean onPress(Event event) {
        if (this.clickCheckers != null) {
            boolean enabled = true;
            // begin and end work on a snapshot, so a checker may add or remove checkers during the
            // loop.
            ToggleButton.ClickChecker[] checkers = this.clickCheckers.begin();
            int size = this.clickCheckers.size;

            for (int index = 0; index < size; ++index) {
                if (!checkers[index].isClickEnabled(this, event)) {
                    enabled = false;
                    break;
                }
            }

            this.clickCheckers.end();
            // A veto returns false before any effect or page change takes place.
            if (!enabled) {
                return false;
            }
        }

        if (this.effectMode == 2) {
            // Shrinks to the downScale value, for example 0.9, until release or roll-out sets it
            // back to 1.
            this.setProgress(this.progress);
            if (this.soundName != null && !this.soundName.isEmpty()) {
                app.soundManager.playSound(this.soundName);
            }
        } else if (this.effectMode == 1) {
            for (int i = 0; i < children.size; i++) {
                GObject child = children.items[i];
                child.setState("dark");
            }
        }

        // Toggle mode flips its page on release instead, so a press leaves that page alone.
        if (this.buttonMode != 1 && this.stateController != null && this.stateController.pages != null) {
            this.stateController.setSelectedPage("button", "down");
        }
        return true;
    }

    @Override
    public void onRelease(Event event) {
        if (this.effectMode == 2) {
            this.setProgress(1.0F);
        } else if (this.effectMode == 1) {
            for (int i = 0; i < children.size; i++) {
                GObject child = children.items[i];
                child.setState("null");
            }
        }

        // Momentary mode goes back to up, toggle mode flips between down and up, and follow mode
        // leaves the page to the parent's controller.
        if (this.buttonMode == 0) {
            if (this.stateController != null && this.stateController.pages != null) {
                this.stateController.setSelectedPage("button", "up");
            }
        } else if (this.buttonMode == 1) {
            if (this.stateController != null && this.stateController.pages != null) {
                String page = this.stateController.getSelectedPage("button");
                if (page.equals("down")) {
                    this.stateController.setSelectedPage("button", "up");
                } else if (page.equals("up")) {
                    this.stateController.setSelectedPage("button", "down");
                }
            }
        } else if (this.buttonMode == 2) {
        }

        // Pushes the selection to the parent only when both selection fields are set. In toggle
        // mode the value is 1 when the page just flipped to down and 0 when it flipped to up;
        // other modes push selectedValue.
        if (this.selectedValue != -1 && this.selectedIndex != -1 && this.parent != null && this.parent.stateController != null) {
            if (this.buttonMode == 1) {
                String page = this.stateController.getSelectedPage("button");
                this.parent.stateController.setSelectedIndex(this.selectedIndex, page.equals("down") ? 1 : 0);
            } else {
                this.parent.stateController.setSelectedIndex(this.selectedIndex, this.selectedValue);
            }
        }

        // Listeners run last, after the page and the parent selection have changed, over a
        // snapshot so they may remove themselves.
        if (this.clickListeners != null) {
            ToggleButton.ClickListener[] listeners = this.clickListeners.begin();
            int size = this.clickListeners.size;

            for (int i = 0; i < size; i++) {
                listeners[i].onClick(this);
            }

            this.clickListeners.end();
        }
    }

    @Override
    public void onDrag(Event event) {
    }

    @Override
    public void onRollOut(Event event) {
        if (this.effectMode == 2) {
            this.setProgress(1.0F);
        } else if (this.effectMode == 1) {
            for (int i = 0; i < children.size; i++) {
                GObject child = children.items[i];
                child.setState("null");
            }
        }

        // Only momentary mode resets the page on roll-out; a toggle keeps its state, and follow
        // mode is driven by the parent.
        if (this.buttonMode == 0) {
            if (this.stateController != null && this.stateController.pages != null) {
                this.stateController.setSelectedPage("button", "up");
            }
        } else if (this.buttonMode == 1) {
        } else if (this.buttonMode == 2) {
        }

    }

    public ToggleButton.ClickListener addClickListener(ToggleButton.ClickListener clickListener) {
        if (this.clickListeners == null) {
            // Created on first use as an ordered array with room for 4.
            this.clickListeners = new SnapshotArray(true, 4, ToggleButton.ClickListener.class);
        }

        this.clickListeners.add(clickListener);
        return clickListener;
    }

    public void removeClickListener(ToggleButton.ClickListener clickListener) {
        if (this.clickListeners != null) {
            // Removal matches by identity, not equals.
            this.clickListeners.removeValue(clickListener, true);
        }
    }

    public ToggleButton.ClickChecker addClickChecker(ToggleButton.ClickChecker clickChecker) {
        if (this.clickCheckers == null) {
            this.clickCheckers = new SnapshotArray(true, 4, ToggleButton.ClickChecker.class);
        }

        this.clickCheckers.add(clickChecker);
        return clickChecker;
    }

    @Override
    public void setTitle(String title) {
        if (titleLabel != null) {
            titleLabel.setText(title);
            // When a language entry is bound, the title becomes the lookup key, and the localized
            // text may replace the text just set.
            if (controller != null) {
                //如果languageEntry存在，则更新多语言
                currentPage = title;
                applyPage(controller, false);
            }
        }
    }

    public String getTitle() {
        if (titleLabel != null) {
            return titleLabel.getText();
        }
        return null;
    }

    @Override
    public void setIcon(String val) {
        if (icon != null && val != null) {
            icon.setIcon(val);
        }
    }

    @Override
    public String getIcon() {
        if (icon != null) {
            return icon.getIcon();
        }
        return null;
    }

    @Override
    protected void dispose() {
        // Unsubscribes from the parent's controller before the base disposal runs.
        if (this.pendingRequest != null) {
            if (this.parent.stateController != null) {
                if (this.parent.stateController.pages != null) {
                    this.parent.stateController.removeSelectionListener(this.pendingRequest);
                }
            }

            this.pendingRequest = null;
        }
        super.dispose();
        clickListeners = null;
    }

    @Override
    public boolean applyPage(UiApplication.LanguageEntry prevController, boolean followCurField) {
        // A null argument reuses the stored entry; a non-null one is stored and triggers a layout
        // refresh.
        UiApplication.LanguageEntry controller = prevController;
        if (controller == null) {
            controller = this.controller;
        } else {
            this.controller = controller;
            refreshLayout();
        }
        if (controller != null && titleLabel != null) {

            String key = app.getLanguageCode();
            String value = controller.values.get(key);
            // Modes 1 and 2 prefer the shared commonLanguageMeta text keyed by currentPage over
            // the entry's own value for the language code.
            if (controller.mode == 1 || controller.mode == 2) {
                if (app.commonLanguageMeta != null && currentPage != null) {
                    ObjectMap<String, String> item = app.commonLanguageMeta.get(currentPage);
                    if (item != null && item.containsKey(key)) {
                        value = item.get(key);
                    }
                }
            }
            if (value != null) {
                // Modes 2 and 12 keep the label's current font.
                if (controller.mode != 2 && controller.mode != 12) {
                    titleLabel.setFont(app.getLocalizedTitle());
                }
                // Modes 0 and 12 store the resolved text as the key for later lookups.
                if (controller.mode == 0 || controller.mode == 12) {
                    currentPage = value;
                    titleLabel.key = value;
                }
                titleLabel.bindingKey = null;
                titleLabel.applyText(value);

                // Returns true only when a text was applied; with no entry, no label or no value
                // the method returns false.
                return true;
            }

        }
        return false;
    }

    /**
     * Called from onRelease once the page and the parent selection are updated.
     */
    public interface ClickListener {
        void onClick(ToggleButton sender);
    }

    /**
     * Any false result vetoes the press.
     */
    public interface ClickChecker {
        boolean isClickEnabled(ToggleButton sender, Event event);
    }
}
