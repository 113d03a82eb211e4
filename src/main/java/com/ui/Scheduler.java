package com.ui;

import com.badlogic.gdx.utils.Array;

/**
 * Runs tasks after a delay, advanced by update. A task repeats every delay seconds as many times
 * as asked (-1 = until cancelled). Named tasks can be queried and cancelled; scheduling a name
 * again replaces the task of that name. A task may have no runnable and then only holds its name
 * for its time.
 */
public class Scheduler {
    private static class Task {
        String name;
        Runnable runnable;
        float interval;
        float remaining;
        int repeat;
    }

    private final Array<Task> tasks = new Array<>(false, 8, Task.class);
    private final Array<Task> running = new Array<>(false, 8, Task.class);

    public void schedule(float delay, Runnable runnable) {
        schedule(delay, runnable, null, 1);
    }

    public void schedule(float delay, Runnable runnable, String name) {
        schedule(delay, runnable, name, 1);
    }

    public void schedule(float delay, Runnable runnable, String name, int repeat) {
        if (name != null) {
            cancel(name);
        }
        Task task = new Task();
        task.name = name;
        task.runnable = runnable;
        task.interval = delay;
        task.remaining = delay;
        task.repeat = repeat;
        tasks.add(task);
    }

    public void cancel(String name) {
        for (int i = tasks.size - 1; i >= 0; i--) {
            if (name.equals(tasks.get(i).name)) {
                tasks.removeIndex(i);
            }
        }
    }

    public boolean hasTask(String name) {
        for (int i = 0; i < tasks.size; i++) {
            if (name.equals(tasks.get(i).name)) {
                return true;
            }
        }
        return false;
    }

    public void update(float delta) {
        // Tasks scheduled or cancelled while tasks run take effect from this snapshot on.
        running.clear();
        running.addAll(tasks);
        for (int i = 0; i < running.size; i++) {
            Task task = running.get(i);
            if (!tasks.contains(task, true)) {
                continue;
            }
            task.remaining -= delta;
            if (task.remaining > 0) {
                continue;
            }
            if (task.repeat > 0) {
                task.repeat--;
            }
            if (task.repeat == 0) {
                tasks.removeValue(task, true);
            } else {
                task.remaining += task.interval;
            }
            if (task.runnable != null) {
                task.runnable.run();
            }
        }
        running.clear();
    }

}
