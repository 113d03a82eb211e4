/*
 * Shows a full-screen task popup, sorting the task controller's entries into a daily list and an
 * achievement list. Opening calls exitGameRun and tells the SDK bridge that tasks are shown;
 * hiding calls enterGameRun and reports a close state computed from the created items.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.ui.PopupDialog;
import com.ui.ToggleButton;
import com.ui.UiList;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;

public class DailyTaskDialog extends PopupDialog {

    private UiList dailyList;
    private UiList achievementList;

    /**
     * Every created item from both lists, in controller order; onHidden reads it to pick the close
     * state.
     */
    private Array<DailyTaskItem> tasks = new Array<>();
    private JellyGame game;
    private GameModel model;

    private TaskController taskController;

    public DailyTaskDialog() {
        super();

        loadUi("dailyTask/每日任务弹窗");

        setSize(app.getWidth(), app.getHeight());

        game = (JellyGame) app;
        model = game.gameLogic;
        taskController = model.taskController;
    }

    @Override
    public boolean isCancelable() {
        hide();
        return true;
    }

    @Override
    protected void onHidden() {
        super.onHidden();

        model.enterGameRun();

        // Close state is 1 if any item was received (the loop stops there), else 2 if any was
        // completed, else 3. For example, items (completed, received) give 1, items (completed,
        // neither) give 2, and no items leave 3.
        int state = 3;
        for (DailyTaskItem task : tasks) {
            if (task.received) {
                state = 1;
                break;
            }
            if (task.completed) {
                state = 2;
            }
        }

        model.context.sdkBridge.onTaskClose(state);
    }

    @Override
    protected void onCreateContent() {
        model.exitGameRun();

        dailyList = (UiList) findChild("m_dailyList");
        dailyList.setScrollEnabled(false);
        achievementList = (UiList) findChild("m_achevementsList");

        afterShowAnimation();
        model.context.sdkBridge.showTask();
    }

    private void afterShowAnimation() {
        Array<TaskController.TaskInfo> taskInfoList = taskController.getTaskInfoList();

        int uncompletedIdx = -1;
        int infoIdx = 0;
        for (int i = 0; i < taskInfoList.size; ++i) {
            TaskController.TaskInfo taskInfo = taskInfoList.get(i);
            DailyTaskItem item = new DailyTaskItem(taskInfo);
            tasks.add(item);

            // Achievement rows are counted by infoIdx, their position within the achievement list
            // alone, so the recorded index matches achievementList rows rather than the full info
            // list; the first achievement whose state is "done" is the row scrolled to.
            if (taskInfo.category == TaskController.TaskCategory.Daily) {
                //日常
                dailyList.addItem(item);
            } else {
                //成就
                if (uncompletedIdx == -1) {
                    if (taskInfo.state.equals("done")) {
                        uncompletedIdx = infoIdx;
                    }
                }
                infoIdx++;
                achievementList.addItem(item);
            }
        }

        if (uncompletedIdx != -1) {
            // Clamps so the last five rows stay visible. For example, with 20 rows and the first
            // match at 18, the list scrolls to 15; with fewer than five rows it stays at 0.
            int index = Math.max(0, uncompletedIdx >= achievementList.getItemCount() - 5 ? achievementList.getItemCount() - 5 : uncompletedIdx);
            achievementList.scrollToView(index);
        }
    }

    @Override
    protected void onEnterComplete() {
        ToggleButton btnOk = (ToggleButton) findChild("m_btnOk");
        btnOk.addClickListener(this::onOkClicked);
    }

    private void onOkClicked(ToggleButton s) {
        hide();
    }
}
