/*
 * Popup for toggling music and sound that calls exitGameRun on the model when its content is
 * created and enterGameRun once it is hidden. Toggle pages mirror the sound manager, with page
 * down meaning on.
 */
package unnamed;

import com.ui.PopupDialog;
import com.ui.GObject;
import com.ui.ToggleButton;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;

public class SettingsScreen extends PopupDialog {


    private final GameModel model;

    public SettingsScreen() {
        loadUi("main/设置界面/设置界面");
        model = ((JellyGame)app).gameLogic;
    }

    @Override
    protected void onCreateContent() {
        GObject music = findChild("music");
        GObject sound = findChild("sound");
        // Pages are set before the listeners are attached, so these initial setPage calls reach
        // none of this screen's listeners.
        sound.stateController.setPage("button",app.soundManager.isSoundOn()?"down":"up");
        music.stateController.setPage("button",app.soundManager.isMusicOn()?"down":"up");
        music.stateController.addSelectionListener(this::onMusicChanged);
        sound.stateController.addSelectionListener(this::onSoundChanged);

        app.soundManager.playSound("common/sound/sound_pop");
        model.exitGameRun();

        // The test button shows only when the host flag testmode is true, with false as the
        // default.
        findChild("testBtn").setVisible(((JellyGame)app).appHost.getFlag("testmode",false));
    }

    private void onMusicChanged(GObject controller, String pageId, int pageIndex, String freid, int freidIdx, boolean shake) {
        app.soundManager.setMusicOn(freid.equals("down"));
    }
    private void onSoundChanged(GObject controller, String pageId, int pageIndex, String freid, int freidIdx, boolean shake) {
        app.soundManager.setSoundOn(freid.equals("down"));
    }
    private void onCloseClicked(ToggleButton toggleButton) {
        hide();
    }

    @Override
    protected void onEnterComplete() {
        ((ToggleButton)findChild("close")).addClickListener(this::onCloseClicked);
        ((ToggleButton)findChild("testBtn")).addClickListener(this::onTestClicked);
    }

    private void onTestClicked(ToggleButton toggleButton) {
        app.getCurrentScene().showDialog(TestDialog.class);
    }

    @Override
    public boolean isCancelable() {
        // Cancelling hides the dialog itself and reports true.
        hide();
        return true;
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        model.enterGameRun();
    }
}
