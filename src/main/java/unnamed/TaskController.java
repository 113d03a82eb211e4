/*
 * Keeps a persisted map of tasks, keyed by each task's target type as a string, so each target
 * type holds one task slot whose id can move along a chain of tasks. load seeds the map from the
 * config's initial list, and a 0.3 second ticker then re-checks progress and fires OnTaskChanged.
 * An item goes from NOT_STARTED (0) to DONE (1) once computeProgress reaches its target, and to
 * FINISHED (2) when claimReward pays out. Chained tasks then move their slot on to the next id,
 * while standalone tasks are replaced on each new day. Changes are saved through
 * dataStore.finish(true), and the per-tick counter through markDone.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.UIUtils;
import com.renviro.TaskConfig;
import com.renviro.TaskData;
import com.zennerel.idle.color.jelly.ActionResult;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.LoadTask;

public class TaskController extends BaseGuide {
    /**
     * Values stored in ItemData.state and compared with == throughout.
     */
    public static int NOT_STARTED_STATE = 0;
    public static int DONE_STATE = 1;
    public static int FINISHED_STATE = 2;

    private LoadTask dataStore;
    private TaskData taskData;

    @Override
    void load() {
        // Must run before any other member, since taskData stays null until here.
        dataStore = sequencer.task;
        taskData = (TaskData) dataStore.getValue();
        // Adds a task only when its target-type slot is empty, so a restored save keeps its
        // progress and an advanced chain is not reset to its first id.
        for (int id : configTables.taskConfig.initTaskList) {
            if (!hasTask(id)) {
                addTask(id);
            }
        }
    }

    @Override
    public void onStart() {
        registerEvent(ModuleMessage.SpeedBuff, this::onSpeedBuff);
        registerEvent(ModuleMessage.MergeBuff, this::onMergeBuff);
        gameModel.ticker.schedule(0.3f, this::refreshStatus, "RefreshStatus", -1);
    }

    /**
     * The counter feeds target type 16 in computeProgress and is saved at once; onMergeBuff does
     * the same for type 15.
     */
    private void onSpeedBuff() {
        taskData.openSpeedCount++;
        dataStore.finish(true);
    }

    private void onMergeBuff() {
        taskData.openAutoCount++;
        dataStore.finish(true);
    }

    private void refreshStatus() {
        refreshAllStates();
        gameModel.fireEvent(GameModel.GameEvent.OnTaskChanged);
    }

    /**
     * Stops at the first stored item whose state equals TaskConfig.STATUS_PROCESS and returns
     * false for an empty map.
     */
    public boolean hasClaimable() {
        for (ObjectMap.Entry<String, TaskData.ItemData> taskItem : getTaskData().tasks) {
            if (taskItem.value != null) {
                int taskState = getState(taskItem.value.id);
                if (taskState == TaskConfig.STATUS_PROCESS) {
                    return true;
                }
            }
        }

        return false;
    }

    public String getRedDotState() {
        return hasClaimable() ? "show" : "hide";
    }

    /**
     * The title is looked up by target type, so every task sharing a target type shows the same
     * title.
     */
    public String getTaskTitle(int taskId) {
        var targetType = getTargetType(taskId);
        return configTables.taskConfig.taskTitleMap.get(targetType).title;
    }

    public int getTargetType(int tid) {
        var taskMeta = getTaskMeta(tid);
        if (taskMeta != null) {
            return taskMeta.targetType;
        }
        return 0;
    }

    public boolean hasTask(int taskId) {
        // An empty map answers false without a config lookup.
        if (taskData.tasks.size > 0) {
            var taskMeta = getTaskMeta(taskId);
            return taskMeta != null && taskData.tasks.get(taskMeta.targetTypeStr) != null;
        }

        return false;
    }

    public TaskData getTaskData() {
        return taskData;
    }

    /**
     * put replaces whatever item already held this target type's slot.
     */
    public TaskData.ItemData addTask(int taskId) {
        var itemData = newItemData(taskId);
        taskData.tasks.put("" + getTargetType(taskId), itemData);
        return itemData;
    }

    private TaskData.ItemData newItemData(int tid) {
        var taskMeta = getTaskMeta(tid);
        var itemData = new TaskData.ItemData();
        itemData.id = taskMeta.id;
        itemData.nextId = taskMeta.nextId;
        // New items start NOT_STARTED with the target copied from the meta.
        itemData.state = NOT_STARTED_STATE;
        itemData.targetCount = taskMeta.target;
        return itemData;
    }

    /**
     * Resolves by target type, so the returned item may hold a later id in the same chain than the
     * one passed in.
     */
    public TaskData.ItemData getItemData(int tid) {
        var taskMeta = getTaskMeta(tid);
        return getTaskData().tasks.get("" + taskMeta.targetType);
    }

    public TaskConfig.TaskMeta getTaskMeta(int tid) {
        return configTables.taskConfig.taskMap.get(tid);
    }

    /**
     * The progress source is chosen by target type. For example, type 2 gives whole online
     * minutes, so 150 seconds gives 2. Type 1 is always 1, and types 17 and unlisted ones give 0.
     */
    public int computeProgress(int taskId) {
        var targetType = getTaskMeta(taskId).targetType;

        return switch (targetType) {
            case 1 -> 1;
            case 2 -> taskData.todayOnlineSecond / 60;
            case 3 -> gameModel.gameData.todayKillCandy;
            case 4 -> gameModel.checkInModule.getMaxLevel();
            case 5 -> taskData.loginDay;
            case 6 -> gameModel.buffModule.getDailyVideoFinishCount();
            case 7 -> gameModel.gameData.killCandyTotal;
            case 8 -> gameModel.gameData.killBossTotal;
            case 9 -> gameModel.offlineModule.getItemLevel(1);
            case 10 -> gameModel.offlineModule.getItemLevel(2);
            case 11 -> gameModel.offlineModule.getItemLevel(3);
            case 12 -> gameModel.offlineModule.getItemLevel(4);
            case 13 -> gameModel.gameData.buyCubeCount;
            case 14 -> taskData.clickUFOCount;
            case 15 -> taskData.openAutoCount;
            case 16 -> taskData.openSpeedCount;
            case 18 -> gameModel.checkInModule.getMergeAllCount();
            default -> 0;
        };
    }


    @Override
    public void onTick() {
        // computeProgress type 2 reads this as seconds.
        taskData.todayOnlineSecond++;
        dataStore.markDone();
    }

    @Override
    public void onNewDay() {
        var taskData = getTaskData();
        taskData.todayOnlineSecond = 0;
        taskData.loginDay++;
        taskData.todayVideoCount = 0;
        UIUtils.debugLog("切换新一天的每日任务");
        // On the first day loginDay becomes 1, so the tasks seeded by load stay untouched.
        if (taskData.loginDay > 1) {
            for (var taskItem : taskData.tasks) {
                if (taskItem != null && taskItem.value != null) {
                    TaskConfig.TaskMeta metaData = getTaskMeta(taskItem.value.id);
                    if (isStandalone(metaData.taskType)) {
                        TaskData.ItemData itemData = newItemData(metaData.nextId);
                        itemData.targetCount = getTaskMeta(itemData.id).target;
                        taskItem.value.id = itemData.id;
                        taskItem.value.nextId = itemData.nextId;
                        taskItem.value.state = itemData.state;
                        taskItem.value.targetCount = itemData.targetCount;
                        UIUtils.debugLog("每日任务奖励", itemData.id);
                    }
                }
            }
        }
    }

    public int getState(int taskId) {
        return getItemData(taskId).state;
    }

    /**
     * Marks the claimed slot FINISHED. For a chained task with a nonzero nextId, it overwrites the
     * slot of the next task's target type and checks it at once, so progress already reached makes
     * it DONE immediately. Returns the new id, otherwise the id passed in.
     */
    private int advanceTask(int taskId) {
        var meta = getTaskMeta(taskId);
        taskData.tasks.get(meta.targetTypeStr).state = FINISHED_STATE;
        if (!isStandalone(meta.taskType) && meta.nextId != 0) {
            var itemData = newItemData(meta.nextId);
            var nextMeta = getTaskMeta(itemData.id);
            itemData.targetCount = nextMeta.target;
            var taskItem = taskData.tasks.get(nextMeta.targetTypeStr);
            taskItem.id = itemData.id;
            taskItem.nextId = itemData.nextId;
            taskItem.state = itemData.state;
            taskItem.targetCount = itemData.targetCount;
            checkComplete(taskItem.id);
            return taskItem.id;
        }

        return taskId;
    }

    // The category is encoded in the task id above 100000.
    public TaskCategory getTaskCategory(int taskId) {
        // For example, 200005 / 100000 = 2, and 2 - 1 = 1 selects Achievement.
        return TaskCategory.values()[(taskId / 100000) - 1];
    }

    /**
     * Progress, title and category come from the id now stored in the slot. Target, targetType and
     * rewardCount come from the meta of the id passed in.
     */
    public TaskInfo buildTaskInfo(int tid) {
        TaskInfo task = new TaskInfo();
        var taskMeta = getTaskMeta(tid);
        var taskData = this.taskData.tasks.get(taskMeta.targetTypeStr);
        var actualId = taskData.id;
        int progress = computeProgress(actualId);
        task.id = actualId;
        task.category = getTaskCategory(task.id);
        task.title = getTaskTitle(actualId);
        task.progress = progress;
        task.target = taskMeta.target;
        task.targetType = taskMeta.targetType;
        // Clamped below. For example, 3/5 gives 0.6 with state "default", and 7/5 gives 1 with
        // state "ok".
        task.progressRatio = (float) task.progress / taskMeta.target;
        task.progressText = task.progress + "/" + task.target;
        task.rewardCount = taskMeta.rewardCount;
        if (task.progressRatio >= 1f) {
            task.progressRatio = 1f;
            task.progressState = "ok";
        } else {
            task.progressState = "default";
        }

        if (isGoldReward(taskMeta.rewardType)) {
            task.rewardIcon = "gold";
        } else {
            task.rewardIcon = "diamond";
        }

        // A finished task shows no reward icon.
        if (taskData.state == FINISHED_STATE) {
            task.rewardIcon = "no";
            task.state = "finish";
        } else if (taskData.state == DONE_STATE) {
            task.state = "done";
        } else {
            task.state = "doing";
        }

        return task;
    }

    /**
     * Refreshes first so DONE states reflect current progress, then orders the list by target
     * type, ascending.
     */
    public Array<TaskInfo> getTaskInfoList() {
        refreshAllStates();
        Array<TaskInfo> result = new Array<>();
        for (var taskItem : taskData.tasks) {
            result.add(buildTaskInfo(taskItem.value.id));
        }

        result.sort(TaskController::compareByTargetType);
        return result;
    }

    private static int compareByTargetType(TaskInfo a, TaskInfo b) {
        return a.targetType - b.targetType;
    }

    /**
     * Only DONE yields Ok. NOT_STARTED maps to TaskNoDone and FINISHED to TaskHadFinish.
     */
    ActionResult getTaskStatus(int taskId) {
        var taskMeta = getTaskMeta(taskId);
        var taskDat = taskData.tasks.get(taskMeta.targetTypeStr);
        if (taskDat.state == FINISHED_STATE) {
            return ActionResult.TaskHadFinish;
        } else if (taskDat.state == NOT_STARTED_STATE) {
            return ActionResult.TaskNoDone;
        }

        return ActionResult.Ok;
    }

    /**
     * Pays only DONE tasks. Gold passes the reward string to addGoldFromString, while diamonds
     * parse it as an int.
     */
    public ClaimResult claimReward(int taskId) {
        ClaimResult result = new ClaimResult();
        result.status = getTaskStatus(taskId);
        if (result.status.isFailed()) {
            return result;
        }

        var meta = getTaskMeta(taskId);
        result.rewardCount = meta.rewardCount;
        if (isGoldReward(meta.rewardType)) {
            result.isGold = true;
            gameModel.addGoldFromString(meta.rewardCount);
        } else {
            result.isGold = false;
            gameModel.addDiamond(Integer.parseInt(meta.rewardCount));
        }
        // advanceTask returns the claimed id itself when no chain follows, so nextTask then
        // describes the same slot, now finished.
        var nexId = advanceTask(taskId);
        if (nexId != 0) {
            result.nextTask = buildTaskInfo(nexId);
        }
        dataStore.finish(true);
        return result;
    }

    /**
     * Only promotes NOT_STARTED to DONE and never demotes. It compares progress against the target
     * of the id actually stored in the slot.
     */
    void checkComplete(int taskId) {
        var taskMeta = getTaskMeta(taskId);
        var taskData = this.taskData.tasks.get(taskMeta.targetTypeStr);
        var taskItem = getTaskMeta(taskData.id);
        if (taskData.state == NOT_STARTED_STATE) {
            int progress = computeProgress(taskData.id);
            if (progress >= taskItem.target) {
                taskData.state = DONE_STATE;
                dataStore.finish(true);
            }
        }
    }

    public void refreshAllStates() {
        for (var taskItem : taskData.tasks) {
            checkComplete(taskItem.value.id);
        }
    }

    /**
     * Type 1 tasks are not chained by advanceTask but are replaced by onNewDay.
     */
    public boolean isStandalone(int taskType) {
        return 1 == taskType;
    }

    /**
     * Reward type 1 pays gold, and every other type pays diamonds.
     */
    public boolean isGoldReward(int rewardType) {
        return 1 == rewardType;
    }

    /**
     * Returned by claimReward. Only status is set when the claim fails.
     */
    public static class ClaimResult {
        public ActionResult status;
        public boolean isGold;
        public String rewardCount;
        public TaskInfo nextTask;
    }

    /**
     * Built by buildTaskInfo. state is "doing", "done" or "finish", and progressState is "ok" once
     * progress reaches the target.
     */
    public static class TaskInfo {
        public TaskCategory category;
        public int id;
        public String title;
        public int progress;
        public int target;
        public int targetType;
        public String rewardIcon;
        public float progressRatio;
        public String rewardCount;
        public String progressState;
        public String state;

        public String progressText;
    }

    public enum TaskCategory {
        Daily,
        Achievement
    }
}
