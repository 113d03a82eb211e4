/*
 * Shows and hides a modal dialog. show() makes it visible, turns touch back on, starts a 0.4 s
 * fade-in and bounce scale from 0.7 to 1, adds a full-screen dimming layer, and asks the subclass
 * for its content. After the animation, onEnterComplete and then onEntered run. hide() plays a 0.2
 * s scale to 1.2 with a fade, turns off touch, fades the dimming layer out, notifies close
 * listeners and then the hide hooks. The showing flag makes a repeated show or hide do nothing.
 */
package com.ui;

import com.badlogic.gdx.utils.Array;
import unnamed.Actions;

/**
 * Base class for popup dialogs: animates in and out and dims the screen behind itself.
 */

public abstract class PopupDialog extends GObject implements Callback {
    protected boolean showing = false;
    private Array<CloseListener> closeListeners;
    protected boolean hasTarget;
    private GObject target;
    private StretchableImage blackBackground;

    public PopupDialog() {
        this.visible = false;
        setCallback(this);
    }

    protected void centerOnScreen() {
        if (this.parent == null) return;
        // The centre pivot keeps the scale animations growing and shrinking about the screen
        // centre; a dialog with no parent is left where it is.
        setPivot(0.5f, 0.5f);
        UIUtils.setCenterXY(this, app.getWidth() * 0.5f, app.getHeight() * 0.5f);
    }


    protected void playShowAnimation() {
        centerOnScreen();

        setScale(0.7f);
        setAlpha(0);
        this.addAction(unnamed.Actions.fadeTo(0.4f, 1));
        this.addAction(unnamed.Actions.scaleTo(0.4f, 1, unnamed.Easing.BounceOut));

        PopupDialog me = this;

        // The delay matches the 0.4 s of both show actions, so the hooks run only once the dialog
        // has fully appeared.
        this.addAction(Actions.delayRun(0.4f, () -> me.afterShowAnimation()));
    }

    private void afterShowAnimation() {
        onEnterComplete();
        onEntered();
    }

    protected void playHideAnimation() {
        this.addAction(unnamed.Actions.scaleTo(0.2f, 1.2f, unnamed.Easing.CircIn));
        this.addAction(unnamed.Actions.fadeTo(0.2f, 0));
        // After the 0.2 s hide animation, the dialog is taken off its parent.
        this.addAction(Actions.removeAfter(0.2f));
    }

    public void setArguments(Object[] args) {

    }

    public void show() {

        if (showing) return;
        visible = true;
        showing = true;
        // A dialog shown again after a hide takes touches again.
        if (!touchable) {
            setTouchable(true);
            setListeningChildrenTouchable(this, true);
        }

        playShowAnimation();
        // The dimming layer is created here, after the show animation has started, and it fades in
        // over 0.3 s to getBackgroundAlpha.
        addBackground();

        onCreateContent();
    }

    protected void addBackground() {
        if (blackBackground == null) {
            blackBackground = new StretchableImage("main/img/black_bg");
            blackBackground.setSize(app.getWidth(), app.getHeight());
            blackBackground.setAlpha(0);
            blackBackground.setUseGlobalBatch(true);
            // Index 0 makes it the lowest child, so it draws under the dialog's content.
            this.addChildAt(blackBackground, 0);
            blackBackground.addAction(unnamed.Actions.fadeTo(0.3f, getBackgroundAlpha()));
        }
    }

    protected void removeBackground() {
        if (blackBackground != null) {
            blackBackground.addAction(unnamed.Actions.fadeTo(0.2f, 0));
            blackBackground.addAction(Actions.removeAfter(0.2f));
            // The field is cleared at once, so a show during the fade-out builds a new layer while
            // the old one removes itself.
            blackBackground = null;
        }
    }

    // Sets touch on every descendant that has an input listener.
    private void setListeningChildrenTouchable(GObject o, boolean touchable) {
        for (GObject c : o.children) {
            if (c.inputListener != null) {
                c.setTouchable(touchable);
            }
            setListeningChildrenTouchable(c, touchable);
        }
    }

    public void hide() {
        if (!showing) return;

        showing = false;
        playHideAnimation();

        // Touch is turned off before the listeners run, so the fading dialog takes no further
        // presses.
        setTouchable(false);
        setListeningChildrenTouchable(this, false);
        removeBackground();
        if (closeListeners != null) {
            // Listeners are called in the order they were added, and all of them run before
            // onHidden and onHide.
            for (CloseListener cb : closeListeners) {
                cb.onDialogClose(this);
            }
        }
        onHidden();
        onHide();
    }

    @Override
    public void dispose() {
        super.dispose();
        onClose();
        // Unlike removeBackground, this removes the layer at once, with no fade.
        if (blackBackground != null) {
            blackBackground.remove();
            blackBackground = null;
        }
    }

    protected void onHidden() {

    }

    /** Called as the dialog starts to hide, after onHidden. */
    public void onHide() {
    }

    /** Called when the dialog is removed and disposed. */
    public void onClose() {
    }

    /** Where the dialog stands among open dialogs: the back key goes to the highest. */
    public int getPriority() {
        return 0;
    }

    public void setTarget(GObject target) {
        // hasTarget stays true even if null is passed later; handle then skips the check because
        // target is null.
        this.hasTarget = true;
        this.target = target;
    }

    @Override
    public boolean handle(Event event) {
        if (hasTarget && target != null) {
            // A touch outside the target's area hides the dialog. The event is consumed either
            // way.
            if (!target.hit(event.stageX, event.stageY)) {
                hide();
            }
        }
        return true;
    }

    /** A shown dialog is modal: it takes the touches anywhere on the screen that its children leave. */
    @Override
    public boolean onHit(float stageX, float stageY) {
        return true;
    }

    public void addCloseListener(CloseListener cb) {
        // The array is ordered with an initial capacity of 4. Duplicates are not checked, so a
        // listener added twice is called twice.
        if (closeListeners == null) closeListeners = new Array<CloseListener>(true, 4, CloseListener.class);
        closeListeners.add(cb);
    }

    protected abstract void onCreateContent();

    public interface CloseListener {
        void onDialogClose(PopupDialog dialog);

    }

    protected void onEntered() {

    }

    @Override
    public void onTouchDown(Event ev) {

    }

    @Override
    public void onTouchUp(Event ev) {

    }

    protected abstract void onEnterComplete();



    @Override
    public void onTouchDragged(Event event) {

    }

    public boolean isCancelable() {
        return false;
    }

    protected float getBackgroundAlpha() {
        return 0.8f;
    }

}
