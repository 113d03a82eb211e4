package unnamed;

import com.badlogic.gdx.utils.Array;
import com.ui.GObject;

/**
 * Runs actions each frame, in the order they were added, and drops each one once it is done.
 */
public class TweenManager {
    private final Array<Action> actions = new Array<>(Action.class);
    private final Array<Action> running = new Array<>(Action.class);
    private int lastId = 0;

    public Action add(Action action) {
        action.activeId = ++lastId;
        action.start();
        actions.add(action);
        return action;
    }

    public void update(float delta) {
        running.addAll(actions);
        for (int i = 0; i < running.size; i++) {
            Action action = running.get(i);
            // An action removed earlier in this frame no longer runs.
            if (action.activeId != 0 && action.step(delta)) {
                remove(action);
            }
        }
        running.clear();
    }

    public void remove(Action action) {
        if (actions.removeValue(action, true)) {
            action.activeId = 0;
        }
    }

    /** Removes every action of the target. */
    public void remove(GObject target) {
        for (int i = actions.size - 1; i >= 0; i--) {
            if (actions.get(i).target == target) {
                actions.removeIndex(i).activeId = 0;
            }
        }
    }

    /** Removes the target's actions of that name. */
    public void remove(String name, GObject target) {
        for (int i = actions.size - 1; i >= 0; i--) {
            Action action = actions.get(i);
            if (action.target == target && name.equals(action.name)) {
                actions.removeIndex(i).activeId = 0;
            }
        }
    }
}
