package unnamed;

import com.badlogic.gdx.Gdx;
import com.ui.PopupDialog;
import com.ui.ToggleButton;

/**
 * Asks before quitting; the main scene opens it on the back key when nothing else is open. OK
 * leaves the application, cancel closes the dialog.
 */
public class ExitDialog extends PopupDialog {
    private ToggleButton okButton;
    private ToggleButton cancelButton;

    public ExitDialog() {
        loadUi("common/退出弹窗");
    }

    @Override
    protected void onCreateContent() {
        okButton = (ToggleButton) findChild("m_okBtn");
        cancelButton = (ToggleButton) findChild("m_cancelBtn");
    }

    @Override
    protected void onEnterComplete() {
        okButton.addClickListener(this::onOkClicked);
        cancelButton.addClickListener(this::onCancelClicked);
    }

    private void onOkClicked(ToggleButton button) {
        Gdx.app.exit();
    }

    private void onCancelClicked(ToggleButton button) {
        hide();
    }

    @Override
    public boolean isCancelable() {
        // The back key again closes the dialog and keeps the game running.
        hide();
        return true;
    }
}
