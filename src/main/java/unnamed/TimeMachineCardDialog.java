/*
 * Full-screen popup listing obtained cards. setArguments must supply an IntIntMap of card id to
 * count before onCreateContent runs. onCreateContent builds one CardItem per id in descending id
 * order and staggers a fade-in and back-out scale-in for each item. Closing the dialog switches to
 * MainScene with a fade-in.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntIntMap;
import com.ui.PopupDialog;
import com.ui.GObject;
import com.ui.ToggleButton;
import com.ui.UiLabel;
import com.ui.UiList;
import com.ui.Scene;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;
import com.zennerel.idle.color.jelly.MainScene;

public class TimeMachineCardDialog extends PopupDialog {
    private UiList listView;
    private IntIntMap cardCounts;

    public TimeMachineCardDialog() {
        loadUi("timeMachine/获得卡牌弹窗");
        setSize(app.getWidth(), app.getHeight());
    }

    @Override
    public void setArguments(Object[] args) {
        // With null or empty arguments, cardCounts keeps its previous value.
        if(args == null || args.length == 0) {
        } else {
            cardCounts = (IntIntMap) args[0];
        }
    }

    @Override
    protected void onCreateContent() {
        setSortingOrder(1000);
        String[] names = new String[1];
        int i = 0;
        names[0] = "m_listView";
        listView = (UiList) findChild(names);
        Array<Integer> keys = new Array<>();
        for (IntIntMap.Entry entry : cardCounts) {
            keys.add(entry.key);
        }
        // Despite the helper's name, this sorts card ids rather than counts: b - a puts ids 3, 7,
        // 5 in the order 7, 5, 3.
        keys.sort((a, b) -> compareCountDesc(a, b)); // 按卡牌编号降序排序
        for (int j = 0; j < keys.size; j++) {
            int key = keys.get(j);
            int value = cardCounts.get(key, 0);
            CardItem cardItem = new CardItem(key, value);
            listView.addItem(cardItem);
        }
        for (; i < listView.getItemCount(); i++) {
            GObject gObj = listView.getItem(i);
            gObj.setAlpha(0);
            gObj.setPivot(.5f, .5f);
            gObj.setScale(0);
            Action _alpha = Actions.fadeTo(.2f, 1);
            // Item i starts after i*0.2 s, so item 3 begins at 0.6 s. The fade lasts 0.2 s and the
            // scale 0.3 s, so neighboring items overlap.
            float animDuration = i * .2f;
            gObj.addAction(_alpha.delay(animDuration));
            Action scaleAction = Actions.scaleTo(.3f, 1, Easing.BackOut);
            gObj.addAction(scaleAction.delay(animDuration));
        }
        DialogRegistry.dialogs.put("TimeMachineObtainedCardDialog", this);
    }

    private static int compareCountDesc(Integer a, Integer b) {
        return b - a;
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        // The new MainScene is set fully transparent and faded in over 0.3 s.
        app.switchScene(MainScene::new, 0, (item) -> fadeInItem(item));
    }

    private static void fadeInItem(Scene item) {
        item.setAlpha(0);
        Action alpha = Actions.fadeTo(0.3f, 1f);
        item.addAction(alpha);
    }

    @Override
    protected void onEnterComplete() {
        ToggleButton.ClickListener listener = this::onCloseClicked;
        ((ToggleButton) findChild("closeBtn")).addClickListener(listener);
    }


    private void onCloseClicked(ToggleButton s) {
        hide();
    }

    @Override
    public void onDispose() {
        DialogRegistry.dialogs.remove("TimeMachineObtainedCardDialog");
        super.onDispose();
    }

    @Override
    protected float getBackgroundAlpha() {
        return 1;
    }

    class CardItem extends CardGroup {

        /**
         * k is passed to setCardId, and the label shows the count with an x prefix; a count of 4
         * shows x4.
         */
        public CardItem(int k, int v) {
            loadUi("card/卡片");
            UiLabel label = (UiLabel) findChild("countText");
            GameModel gameModel1 = ((JellyGame) app).gameLogic;
            setCardId(k);
            String str = "x" + v;
            label.setText(str);
        }

    }
}
