/*
 * Loads the game's static JSON configuration tables through the game's shared JsonMapper and
 * exposes each one as a public field. loadConfigs must run before any field is read: it reads ten
 * files in a fixed order, then derives string forms of task targets, which needs taskConfig to be
 * loaded already. dispose releases nothing.
 */
package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.utils.IntMap;
import com.ui.ConfigProvider;
import com.renviro.BattleAttrConfig;
import com.renviro.BulletConfig;
import com.renviro.CheckInConfig;
import com.renviro.GuideStepMeta;
import com.renviro.OpenConfig;
import com.renviro.ShopConfig;
import com.renviro.TaskConfig;
import com.renviro.TimeMachineConfig;
import com.renviro.UpgradeConfig;
import com.renviro.ValueConfig;

public class ConfigTables implements ConfigProvider {

    /**
     * Taken from the game when this object is built, so the game's configLoader must already be
     * set by then.
     */
    private final JsonMapper loader;
    private final JellyGame game;
    public OpenConfig openConfig;
    public UpgradeConfig upgradeConfig;
    public ShopConfig shopConfig;
    public IntMap<BulletConfig> bulletConfigs;
    public IntMap<GuideStepMeta> guideSteps;
    public TaskConfig taskConfig;
    public TimeMachineConfig timeMachineConfig;
    public BattleAttrConfig battleAttrConfig;
    public IntMap<CheckInConfig> checkInConfigs;
    public ValueConfig valueConfig;

    public ConfigTables(JellyGame context) {
        this.game = context;
        this.loader = context.configLoader;
    }

    @Override
    public void loadConfigs() {
        this.openConfig = this.loader.readFile(OpenConfig.class, null, "OpenConfig.json");
        this.upgradeConfig = this.loader.readFile(UpgradeConfig.class, null, "UpgradeConfig.json");
        this.shopConfig = this.loader.readFile(ShopConfig.class, null, "ShopConfig.json");
        // For IntMap tables the second argument names the element type, since IntMap carries no
        // value type at runtime; single-object tables pass null instead.
        this.bulletConfigs = this.loader.readFile(IntMap.class, BulletConfig.class, "BulletConfig.json");
        this.guideSteps = this.loader.readFile(IntMap.class, GuideStepMeta.class, "GuideStepConfig.json");
        this.taskConfig = this.loader.readFile(TaskConfig.class, null, "TaskConfig.json");
        this.timeMachineConfig = this.loader.readFile(TimeMachineConfig.class, null, "TimeMachineConfig.json");
        this.battleAttrConfig = this.loader.readFile(BattleAttrConfig.class, null, "BattleAttrConfig.json");
        this.checkInConfigs = this.loader.readFile(IntMap.class, CheckInConfig.class, "CheckInConfig.json");
        this.valueConfig = this.loader.readFile(ValueConfig.class, null, "ValueDefaultConfig.json");
        // Must follow the TaskConfig.json read, because it walks taskConfig.taskMap.
        buildTargetStrings();
    }

    @Override
    public void dispose() {
    }

    /**
     * Copies each task's numeric targetType into targetTypeStr as decimal text, so a targetType of
     * 7 becomes "7". The raw Entry type means each value has to be cast to TaskMeta.
     */
    void buildTargetStrings() {
        for (IntMap.Entry entry : this.taskConfig.taskMap) {
            ((TaskConfig.TaskMeta) entry.value).targetTypeStr = "" + ((TaskConfig.TaskMeta) entry.value).targetType;
        }
    }
}
