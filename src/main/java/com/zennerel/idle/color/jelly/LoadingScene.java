/*
 * Shows the loading screen: a progress bar tween with a percentage label, a consent prompt on
 * non-iOS runs until consent is stored, and a MainScene load that starts after half a second. The
 * switch to MainScene waits for two things, the bar tween ending and the scene load reporting
 * done, and also needs agreed to be true. If consent was not already stored, it is saved at that
 * point.
 */
package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.ui.BaseScene;
import com.ui.GObject;
import com.ui.ProgressBar;
import com.ui.ToggleButton;
import com.ui.UIUtils;
import com.ui.UiApplication;
import com.ui.UiLabel;

import unnamed.Action;
import unnamed.Actions;
import unnamed.Easing;

public class LoadingScene extends BaseScene {
    private JellyGame game;
    private Preferences prefs;
    private UiLabel percentLabel;
    /**
     * Each finished task's checkLoadComplete call consumes one. The scene switch waits until this
     * reaches zero and agreed is true.
     */
    private int pendingTasks=2;
    private float elapsedTime;
    private UiApplication.KeyUpListener backListener;
    /**
     * Starts true, so a first click on the consent toggle turns it off and a second click turns it
     * back on.
     */
    private boolean agreed=true;

    public LoadingScene() {
        if (Gdx.app.getType() == Application.ApplicationType.iOS)
            loadUi("loading/加载界面-ColorCandy");
        else
            loadUi("loading/加载界面");
    }

    @Override
    protected void onEnter() {
        UIUtils.debugLog("onEnter loading scene");
        game = (JellyGame) app;
        game.sdkBridge.showLoading();

        GObject bg = findChild("m_bg");
        bg.setSize(app.getDesignWidth(), app.getDesignHeight());
        setupProgressBar();
        scheduleSwitchToMain();
        registerCallback();

        prefs= Gdx.app.getPreferences("start_page");
        // The buttons stay hidden once consent is stored, and always stay hidden on iOS.
        if (prefs.getBoolean("has_allowed", false) || Gdx.app.getType() == Application.ApplicationType.iOS) {
            hideButtons();
        } else {
            ToggleButton okBtn = findChild("m_btn");
            okBtn.addClickListener((sender) -> onAgreeClicked(okBtn, sender));
            ToggleButton reject = findChild("m_textBtn");
            reject.addClickListener((sender) -> onTextButtonClicked(sender));
        }
        // Back or Escape quits the app while this scene is up; dispose removes this listener
        // again.
        backListener = app.addKeyUpListener((k)-> handleBackKey(k));
    }

    private void onAgreeClicked(ToggleButton okBtn, ToggleButton sender){
        // Only the false-to-true flip saves consent and checks for completion, without using up a
        // pending task. The other direction only marks the toggle "no".
        if(!agreed){
            agreed=true;
            okBtn.stateController.setSelectedPage("state","ok");
            saveAllowed();
            hideButtons();
            pendingTasks++;
            checkLoadComplete();
        } else {
            agreed=false;
            okBtn.stateController.setSelectedPage("state","no");
        }
    }

    private void onTextButtonClicked(ToggleButton sender){
        Gdx.app.exit();
    }

    private static boolean handleBackKey(int k) {
        // 4 is the Android back key
        if (k == Input.Keys.BACK || k == Input.Keys.ESCAPE) {
            Gdx.app.exit();
            return true;
        }
        return false;
    }

    @Override
    protected void dispose() {
        if(backListener!=null) {
            app.removeKeyUpListener(backListener);
            backListener=null;
        }
        super.dispose();
    }

    private void scheduleSwitchToMain() {
        // The scene load starts after a half-second delay, while the bar tween is already running.
        addAction(Actions.delayRun(0.5f, ()-> switchToMainScene()));
    }

    private void switchToMainScene() {
        app.loadScene("MainScene", (p, b)-> onSceneLoaded(p, b));
    }

    private void onSceneLoaded(float progress, boolean b) {
        // Intermediate progress calls are ignored; only the finished call counts as a pending
        // task.
        if (b) {
            checkLoadComplete();
        }
    }

    private void setupProgressBar() {
        ProgressBar progress = findChild("m_bar");
        progress.setValue(0f);
        progress.addAction(Actions.sequence(Actions.progressTo(3f, 1f, Easing.QuadOut), Actions.run((act) -> onBarTweenFinished(act))));
        this.percentLabel =findChild("percentText");
    }

    private void onBarTweenFinished(Action act) {
        checkLoadComplete();
    }

    @Override
    public void render(float dt) {
        scheduler.update(dt);
        elapsedTime+=dt;
        // The label follows elapsed time only for the first 3 s: for example, 1.5 s gives 50%.
        // checkLoadComplete later sets it to 100%.
        if(elapsedTime<=3) {
            float f = elapsedTime / 3;
            percentLabel.setText((int) (f*100)+"%");
        }
    }

    private void hideButtons(){
        findChild("m_textBtn").setVisible(false);
        GObject btn=findChild("m_btn");
        btn.setVisible(false);
    }

    private void saveAllowed(){
        prefs.putBoolean("has_allowed", true);
        prefs.flush();
    }

    /**
     * If agreed is false when both tasks finish, the count sits at 0 and this returns. Agreeing
     * later adds one and calls again, which takes the count back to 0 and switches scenes.
     */
    private void checkLoadComplete() {
        pendingTasks--;
        if (pendingTasks > 0) return ;
        if(!agreed) return ;
        // When the user never clicked the toggle, consent is stored here as well.
        if (!prefs.getBoolean("has_allowed", false)) saveAllowed();
        percentLabel.setText("100%");
        game.switchScene(MainScene::new, 0.8f,  null);
    }

}
