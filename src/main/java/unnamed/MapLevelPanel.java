/*
 * Horizontal strip of five level circles centred on the check-in level: two before it, the current
 * one, and two after. On each level-change event the strip slides by exactly one slot. A new
 * circle is created at the entering edge, the five references rotate, the circle at the other end
 * animates out and removes itself, and the rest tween into the fixed m_node1 to m_node5 anchors.
 * After every shift the labels and boss marks are rebuilt from the real level, so the text stays
 * correct even when the level jumps by more than one.
 */
package unnamed;

import com.badlogic.gdx.utils.JsonValue;
import com.ui.GObject;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.GameModel.GameEvent;
import com.zennerel.idle.color.jelly.JellyGame;

/**
 * 地图等级面板组件
 * 支持显示前2个和后2个等级，动态更新等级显示
 */
public class MapLevelPanel extends GObject {

    private GameModel gameModel;
    /**
     * Level seen at the last refresh; onLevelChanged compares it with the new level to pick the
     * slide direction.
     */
    private int currentLevel;
    /**
     * Slots from left to right; the shift methods rotate these references, so each name always
     * means a position in the strip, not a fixed circle.
     */
    private GObject item1, item2, item3, item4, item5;

    private JellyGame game;

    @Override
    protected void onLoad(JsonValue data) {
        super.onLoad(data);
        
        // 获取游戏上下文
        game = (JellyGame) app;
        gameModel = game.gameLogic;
        
        // 获取等级节点引用
        item1 = findChild("m_item1"); // 前第二个
        item2 = findChild("m_item2"); // 前第一个
        item3 = findChild("m_item3"); // 当前等级
        item4 = findChild("m_item4"); // 后第一个
        item5 = findChild("m_item5"); // 后第二个
        
        currentLevel = gameModel.checkInModule.getLevel();
        
        refreshStates();
        refreshLabels();

        MapLevelPanel me = this;
        gameModel.postEvent(this, GameEvent.OnMapLevelChanged, me::onLevelChanged);
    }

    private void onLevelChanged() {

        // Only a strictly higher level slides forward; an equal or lower level slides backward by
        // one slot.
        if (gameModel.checkInModule.getLevel() >  this.currentLevel) {
            shiftNodesForward();
        } else {
            shiftNodesBackward();
        }

        // Must be updated after the shift, because the comparison above needs the old value.
        currentLevel = gameModel.checkInModule.getLevel();
    }

    private void shiftNodesForward() {
        GObject delNode = item1;
        // The new circle starts at m_node6, just right of the last slot, at scale 0.6, and tweens
        // into slot five.
        GObject newNode = app.assets.createObject("main/等级圈圈");
        newNode.setScale(0.6f);
        addChild(newNode);
        newNode.alignTo(findChild("m_node6"));

        // Rotates left: the old item1 is kept in delNode for its exit animation, and the new
        // circle becomes item5.
        item1 = item2;
        item2 = item3;
        item3 = item4;
        item4 = item5;
        item5 = newNode;

        // Every slot shares the y of m_node1, so only x changes during the slide.
        float y = findChild("m_node1").getY();
        // 移出的节点移动并缩小后移除
        delNode.addAction(Actions.sequence(new Action[]{Actions.parallel(new Action[]{
                Actions.moveTo(0.5f, findChild("m_node0").getX() + 10, y), Actions.scaleTo(0.5f, 0)}),
                Actions.removeSelf()}));

        // Scales 0.7, 0.8, 1.0, 0.8, 0.7 keep the current level largest and shrink it evenly
        // toward both edges; all tweens last 0.5 seconds.
        item1.addAction(Actions.parallel(new Action[]{
                Actions.moveTo(0.5f, findChild("m_node1").getX(), y), Actions.scaleTo(0.5f, 0.7f)}));

        item2.addAction(Actions.parallel(new Action[]{
                Actions.moveTo(0.5f, findChild("m_node2").getX(), y), Actions.scaleTo(0.5f, 0.8f)}));

        item3.addAction(Actions.parallel(new Action[]{
                Actions.moveTo(0.5f, findChild("m_node3").getX(), y), Actions.scaleTo(0.5f, 1.0f)}));

        item4.addAction(Actions.parallel(new Action[]{
                Actions.moveTo(0.5f, findChild("m_node4").getX(), y), Actions.scaleTo(0.5f, 0.8f)}));

        item5.addAction(Actions.parallel(new Action[]{
                Actions.moveTo(0.5f, findChild("m_node5").getX(), y), Actions.scaleTo(0.5f, 0.7f)}));

        // Labels and states change at once, at the start of the tween, not when it ends.
        refreshStates();
        refreshLabels();
    }

    /**
     * Mirror of shiftNodesForward: the new circle enters at m_node0 on the left, and the old item5
     * slides toward m_node6 minus 10, shrinks to zero and removes itself.
     */
    private void shiftNodesBackward() {
        GObject delNode = item5;
        GObject newNode = app.assets.createObject("main/等级圈圈");
        newNode.setScale(0.6f);
        addChild(newNode);
        newNode.alignTo(findChild("m_node0"));

        item5 = item4;
        item4 = item3;
        item3 = item2;
        item2 = item1;
        item1 = newNode;

        float y = findChild("m_node1").getY();

        // 移出的节点移动并缩小后移除
        delNode.addAction(Actions.sequence(new Action[]{Actions.parallel(new Action[]{
                Actions.moveTo(0.5f, findChild("m_node6").getX() - 10, y), Actions.scaleTo(0.5f, 0)}),
                Actions.removeSelf()}));

        item1.addAction(Actions.parallel(new Action[]{
                Actions.moveTo(0.5f, findChild("m_node1").getX(), y), Actions.scaleTo(0.5f, 0.7f)}));

        item2.addAction(Actions.parallel(new Action[]{
                Actions.moveTo(0.5f, findChild("m_node2").getX(), y), Actions.scaleTo(0.5f, 0.8f)}));

        item3.addAction(Actions.parallel(new Action[]{
                Actions.moveTo(0.5f, findChild("m_node3").getX(), y), Actions.scaleTo(0.5f, 1.0f)}));

        item4.addAction(Actions.parallel(new Action[]{
                Actions.moveTo(0.5f, findChild("m_node4").getX(), y), Actions.scaleTo(0.5f, 0.8f)}));

        item5.addAction(Actions.parallel(new Action[]{
                Actions.moveTo(0.5f, findChild("m_node5").getX(), y), Actions.scaleTo(0.5f, 0.7f)}));

        refreshStates();
        refreshLabels();
    }
    
    /**
     * Marks as boss any slot whose level is a multiple of 10. The same counter walks the offsets
     * -2, -1, +2, +1. For level 12 the counter goes 12, 10, 11, 14, 13, so only item1 is marked;
     * for level 9 it goes 9, 7, 8, 11, 10, so item4 is marked.
     */
    private void refreshStates() {
        // 设置默认状态
        item1.stateController.setSelectedPage("state", "pre");

        item2.stateController.setSelectedPage("state", "pre");

        item3.stateController.setSelectedPage("state", "cur");

        item4.stateController.setSelectedPage("state", "next");

        item5.stateController.setSelectedPage("state", "next");

        item1.stateController.setSelectedPage("isBoss", "false");
        item2.stateController.setSelectedPage("isBoss", "false");
        item3.stateController.setSelectedPage("isBoss", "false");
        item4.stateController.setSelectedPage("isBoss", "false");
        item5.stateController.setSelectedPage("isBoss", "false");

        int i = gameModel.checkInModule.getLevel();
        if (i % 10 == 0) {
            item3.stateController.setSelectedPage("isBoss", "true");
        }

        i -= 2;
        // The i != 0 guard keeps level 0 from being marked in the left slots; at levels 1 and 2
        // those slots are hidden anyway.
        if (i % 10 == 0 && i != 0) {
            item1.stateController.setSelectedPage("isBoss", "true");
        }

        i += 1;
        if (i % 10 == 0 && i != 0) {
            item2.stateController.setSelectedPage("isBoss", "true");
        }

        i += 3;
        if (i % 10 == 0) {
            item5.stateController.setSelectedPage("isBoss", "true");
        }

        i -= 1;
        if (i % 10 == 0) {
            item4.stateController.setSelectedPage("isBoss", "true");
        }
    }
    
    private void refreshLabels() {
        int level = gameModel.checkInModule.getLevel();
        // 为每个节点设置对应的等级显示
        // 前第二个节点：显示当前等级-2
        int prePrevLevel = level - 2;
        // At level 2 or lower the leftmost circle and its label are hidden; at level 1 item2 is
        // hidden too.
        if (prePrevLevel <= 0) {
            // 当等级小于1时，隐藏节点
            item1.setVisible(false);
            item1.findChild("text").setVisible(false);
        } else {
            item1.setVisible(true);
            UiLabel item1Text = (UiLabel) item1.findChild("text");
            item1Text.setVisible(true);
            item1Text.setText(String.valueOf(prePrevLevel));
        }

        // 前第一个节点：显示当前等级-1
        int prevLevel = level - 1;
        if (prevLevel <= 0) {
            // 当等级小于1时，隐藏节点
            item2.setVisible(false);
            item2.findChild("text").setVisible(false);
        } else {
            item2.setVisible(true);
            UiLabel item2Text = (UiLabel) item2.findChild("text");
            item2Text.setVisible(true);
            item2Text.setText(String.valueOf(prevLevel));
        }

        // A backward shift can bring a node hidden above (below level 1) into these slots.
        item3.setVisible(true);
        item4.setVisible(true);
        item5.setVisible(true);
        UiLabel item3Text = (UiLabel) item3.findChild("text");
        item3Text.setVisible(true);
        item3Text.setText(String.valueOf(level));

        UiLabel item4Text = (UiLabel) item4.findChild("text");
        item4Text.setVisible(true);
        item4Text.setText(String.valueOf(level + 1));

        UiLabel item5Text = (UiLabel) item5.findChild("text");
        item5Text.setVisible(true);
        item5Text.setText(String.valueOf(level + 2));


    }
    
    @Override
    public void dispose() {
        // Passes only this panel as owner to postEvent, the same owner used for the level-change
        // registration in onLoad.
        gameModel.postEvent(this);
        super.dispose();
    }
}
