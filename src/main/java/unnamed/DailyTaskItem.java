/*
 * One row of the task list, drawing a single TaskInfo. The constructor loads the layout and keeps
 * the game logic. onInit finds the widgets, hooks the receive button, draws once and subscribes to
 * OnTaskChanged. A successful claim reports to the SDK bridge, shows a reward popup, may switch to
 * the next task and redraws after 0.1 s, while suppressRefresh blocks event-driven redraws.
 * dispose hands the row to gameModel.postEvent alone.
 */
package unnamed;

import com.ui.GObject;
import com.ui.ProgressBar;
import com.ui.ToggleButton;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;
import com.zennerel.idle.color.jelly.MainScene;

public class DailyTaskItem extends GObject {
    //标题前段
    private UiLabel titleLeft;
    private UiLabel titleRight;
    //标题中：目标数值
    private UiLabel titleText;
    private ProgressBar progressBar;
    private UiLabel progressText;
    private UiLabel descriptionText;
    private ToggleButton receiveButton;
    //进度数据
    private TaskController.TaskInfo task;
    /**
     * Set once the task state is "done"; nothing here resets it.
     */
    boolean completed;
    boolean received;
    private final GameModel gameModel;
    private boolean suppressRefresh = false;

    @Override
    protected void dispose() {
        gameModel.postEvent(this);
    }

    public DailyTaskItem(TaskController.TaskInfo rewardEntity) {
        this.loadUi("dailyTask/信息条_每天");
        this.task = rewardEntity;
        // Requires the running app to be a JellyGame.
        gameModel = ((JellyGame) app).gameLogic;
    }

    @Override
    protected void onInit() {
        super.onInit();
        this.titleLeft = (UiLabel) findChild("m_titleLeft");
        // Lookup names must match the layout exactly as spelled.
        this.titleRight = (UiLabel) findChild("m_titleRigjht");
        this.titleText = (UiLabel) findChild("m_title");
        this.progressBar = (ProgressBar) findChild("m_progress");
        this.progressText = (UiLabel) findChild("m_progresText");
        this.descriptionText = (UiLabel) findChild("m_text");
        this.receiveButton = (ToggleButton) findChild("m_receive");
        this.bindReceiveButton();
        updateView();
        gameModel.postEvent(this, GameModel.GameEvent.OnTaskChanged,
                this::onTaskChanged);
    }

    private void onTaskChanged() {
        TaskController.TaskInfo info = gameModel.taskController.buildTaskInfo(task.id);
        // For 0.1 s after a claim suppressRefresh is true, so task-change events neither swap nor
        // redraw this row. A null lookup keeps the current task but still redraws.
        if(!suppressRefresh) {
            if (info != null)
                task = info;
            updateView();
        }

    }

    public void updateView() {
        this.stateController.setPage("receiveState",task.state);
        this.stateController.setPage("rewardType",task.rewardIcon);
        this.descriptionText.setText("+" + task.rewardCount);

        // The backslashes escape the braces, so split matches the literal "{target}". For example,
        // "Win {target} games" gives ["Win ", " games"], with the target number between. Trailing
        // empty parts are dropped, so "Reach {target}" yields one part and the target stays
        // hidden.
        String marker = "\\{target\\}";
        String[] parts = task.title.split(marker);
        String left = parts[0];
        this.titleLeft.setTextAndVisible(left, true);

        this.titleRight.setVisible(false);
        this.titleText.setVisible(false);
        // 保证两段式格式的安全访问
        if (parts.length >= 2) {
            this.titleRight.setVisible(true);
            this.titleText.setVisible(true);
            this.titleText.setText("" + task.target);
            this.titleRight.setText(parts[1]);
        }
        // Progress eases to the new ratio over 0.1 s rather than jumping.
        this.progressBar.addAction(Actions.progressTo(0.1f, task.progressRatio));
        this.progressBar.stateController.setPage("tab", task.progressState);
        this.progressText.setText(task.progressText);
        if(task.state.equals("done"))
            completed=true;

    }

    //Initializes a click listener on the receive UI component.
    private void bindReceiveButton() {
        // Looks the button up again, overwriting the field set in onInit.
        this.receiveButton = (ToggleButton) findChild("m_receive");
        this.receiveButton.addClickListener((ToggleButton s) -> {
            this.onReceiveClicked(s);
        });
    }

    private void onReceiveClicked(ToggleButton z) {
        TaskController.ClaimResult ev = gameModel.taskController.claimReward(task.id);
        // A failed claim changes nothing.
        if (ev.status.isOk()) {
            received=true;
            // Daily tasks report to onTaskCollect; every other category counts as an achievement.
            if(task.category== TaskController.TaskCategory.Daily)
                gameModel.context.sdkBridge.onTaskCollect(ev.rewardCount);
            else
                gameModel.context.sdkBridge.onAchievementCollect(ev.rewardCount);
            // isGold picks the gold popup; otherwise diamond.
            if (ev.isGold)
                ((MainScene) app.getCurrentScene()).showRewardPopup("gold", ev.rewardCount);
            else ((MainScene) app.getCurrentScene()).showRewardPopup("diamond", ev.rewardCount);
            suppressRefresh=true;
            if(ev.nextTask!=null)
                task= ev.nextTask;
            this.addAction(Actions.delayRun(0.1f,this::markCompletedAndRefresh));
            // Shown as "doing" at once; the delayed refresh then redraws from task.state.
            this.stateController.setPage("receiveState","doing");
        }
    }

    private void markCompletedAndRefresh() {
        suppressRefresh=false;
        updateView();
    }

}
