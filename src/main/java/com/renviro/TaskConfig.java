/*
 * Holds task settings: int-keyed task and title tables, an initial task id list, and three status
 * values. Each TaskMeta carries reward, target and title types, a string reward count, a task type
 * and a nextId.
 */
package com.renviro;

import com.badlogic.gdx.utils.IntMap;

public class TaskConfig {
    public static int STATUS_NO = 0;
    public static int STATUS_PROCESS = 1;
    public static int STATUS_OK = 2;

    public static class TaskMeta {
        public int id;
        public int rewardType;
        public String rewardCount;
        public int targetType;
        public String targetTypeStr;
        public int target;
        public int titleType;
        public int taskType;
        public int nextId;
    }

    public IntMap<TaskMeta> taskMap;

    public static class titleMeta {
        public int titleType;
        public String title;
    }

    public IntMap<titleMeta> taskTitleMap;

    public static class InitTaskMeta {
        public int id;
    }

    public int[] initTaskList;
}
