package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.zennerel.idle.color.jelly.ConfigTables;
import com.zennerel.idle.color.jelly.GameDataManager;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.RewardPoint;

/**
 * Base of every game module. GameModel registers all modules (load binds the saved data), starts
 * them, then forwards ticks, day changes, app hide/show, module messages and video rewards.
 */
public abstract class BaseGuide {
    protected GameModel gameModel;
    protected GameDataManager sequencer;
    protected ConfigTables configTables;
    private final ObjectMap<ModuleMessage, Array<Runnable>> handlers = new ObjectMap<>();

    public void onRegister(GameModel model, GameDataManager data) {
        this.gameModel = model;
        this.sequencer = data;
        this.configTables = model.configTables;
        load();
    }

    // Binds the module to its saved data and config.
    void load() {
    }

    public void onStart() {
    }

    // Once per game second.
    public void onTick() {
    }

    public void onNewDay() {
    }

    public void onHide() {
    }

    public void onShow() {
    }

    public void onBuffReward(RewardPoint point) {
    }

    public void onEvent(ModuleMessage message) {
        Array<Runnable> list = handlers.get(message);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size; i++) {
            list.get(i).run();
        }
    }

    protected void registerEvent(ModuleMessage message, Runnable handler) {
        Array<Runnable> list = handlers.get(message);
        if (list == null) {
            list = new Array<>();
            handlers.put(message, list);
        }
        list.add(handler);
    }
}
