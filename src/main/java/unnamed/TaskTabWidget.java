/*
 * Tab button that mirrors the task controller's red-dot state in its "tab" page. It caches the
 * game model when its JSON is read and subscribes to task changes from the registerCheats hook. A
 * change switches the page and plays the "t0" transition.
 */
package unnamed;

import com.badlogic.gdx.utils.JsonValue;
import com.ui.ToggleButton;

public class TaskTabWidget extends ToggleButton {

    private com.zennerel.idle.color.jelly.GameModel gameModel;
    private TaskController tabModel;

    @Override
    protected void onReadJson(JsonValue json) {
        super.onReadJson(json);

        // Requires app to be a JellyGame. The tab state is read from the task controller.
        this.gameModel = ((com.zennerel.idle.color.jelly.JellyGame) app).gameLogic;
        this.tabModel = gameModel.taskController;
    }

    @Override
    protected void registerCheats() {
        super.registerCheats();

        // Relies on onReadJson having already set gameModel.
        registerTaskListener();
    }

    private void registerTaskListener() {
        gameModel.postEvent(this, com.zennerel.idle.color.jelly.GameModel.GameEvent.OnTaskChanged, () -> onTaskChanged());
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
    }

    private void onTaskChanged() {
        String val = tabModel.getRedDotState();
        // The page and animation change only when the state differs, so repeated task events do
        // not replay "t0".
        if (!stateController.getSelectedPage("tab").equals(val)) {
            stateController.setPage("tab", val);

            transitions.play("t0");
        }
    }
}
