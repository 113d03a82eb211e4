/*
 * Shows a full-screen dialog that lists reward cards with their counts, then can open a follow-up
 * dialog when it closes. The map from card id to count and the follow-up flag arrive through
 * setArguments. That call must come before onCreateContent, which builds one CardItem per map
 * entry, orders them by id from highest to lowest and animates them in one after another. The
 * close button is wired in onEnterComplete. Both that button and cancelling end in hide, whose
 * onHidden step opens CheckInRewardPanel when the flag is set.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.ui.PopupDialog;
import com.ui.GObject;
import com.ui.ToggleButton;
import com.ui.UiLabel;
import com.ui.UiList;
import com.zennerel.idle.color.jelly.JellyGame;

public class CardRewardPopup
extends PopupDialog {
    private UiList listView;
    /**
     * Maps card id to how many of that card were received; it stays null if setArguments got a
     * null or empty array, yet onCreateContent iterates it unconditionally.
     */
    private IntMap<Integer> counts;
    private boolean autoOpen;

    public CardRewardPopup() {
        this.loadUi("timeMachine/\u83b7\u5f97\u5361\u724c\u5f39\u7a97");
        this.setSize(app.getWidth(), app.getHeight());
    }

    @Override
    public void setArguments(Object[] args) {
        if (args == null || args.length == 0) {
            return;
        }
        // The first position must hold the card-count map and the second the follow-up flag; both
        // are read as soon as the array is non-empty.
        this.counts = (IntMap)args[0];
        this.autoOpen = (Boolean)args[1];
    }

    @Override
    protected void onCreateContent() {
        this.setSortingOrder(900);
        this.listView = (UiList)this.findChild("m_listView");
        Array<Integer> array = new Array<Integer>();
        for (IntMap.Entry<Integer> entry : this.counts) {
            array.add(Integer.valueOf(entry.key));
        }
        // Orders ids from highest to lowest, so ids 3, 7, 5 are listed as 7, 5, 3.
        array.sort((first, second) -> CardRewardPopup.compareDescending(first, second));
        for (int i = 0; i < array.size; ++i) {
            int cardId = array.get(i);
            int count = this.counts.get(cardId);
            CardItem cardItem = new CardItem(cardId, count);
            this.listView.addItem(cardItem);
        }
        // staggered fade and pop-in of the list entries
        for (int i = 0; i < this.listView.getChildCount(); ++i) {
            GObject gObject = this.listView.getChildAt(i);
            gObject.setAlpha(0.0f);
            // Alpha and scale start at zero around a centre pivot, so each entry fades in and
            // grows outward from its middle.
            gObject.setPivot(0.5f, 0.5f);
            gObject.setScale(0.0f);
            Action animAction = Actions.fadeTo(0.2f, 1.0f);
            // Each entry waits 0.2 longer than the one before, so index 0 starts at once and index
            // 4 waits 0.8.
            float delay = i * 0.2f;
            gObject.addAction(animAction.delay(delay));
            gObject.addAction(Actions.scaleTo(0.3f, 1.0f, Easing.BackOut).delay(delay));
        }
    }

    private static int compareDescending(Integer first, Integer second) {
        // A larger first id gives a negative result and therefore sorts earlier.
        return second - first;
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        // When autoOpen was passed in, CheckInRewardPanel opens once this popup is hidden.
        if (this.autoOpen) {
            app.getCurrentScene().showDialog(CheckInRewardPanel.class);
        }
    }

    @Override
    protected void onEnterComplete() {
        CardRewardPopup popup = this;
        ToggleButton toggleButton = (ToggleButton)this.findChild("closeBtn");
        // The listener exists only once onEnterComplete has run, so the button closes the popup
        // only after the enter step.
        toggleButton.addClickListener((ToggleButton.ClickListener)button -> popup.onCloseClicked(button));
    }

    private void onCloseClicked(ToggleButton toggleButton) {
        this.hide();
    }

    @Override
    public boolean isCancelable() {
        // Cancelling hides the popup at once and reports true, taking the same onHidden path as
        // the close button.
        this.hide();
        return true;
    }

    @Override
    protected float getBackgroundAlpha() {
        // A full alpha of 1 makes the background behind the popup fully opaque.
        return 1.0f;
    }

    class CardItem
    extends GObject {
        public CardItem(int cardId, int count) {
            this.loadUi("card/\u5361\u7247");
            UiLabel uiLabel = (UiLabel)this.findChild("descText1");
            UiLabel uiLabel2 = (UiLabel)this.findChild("descText2").findChild("descText2");
            UiLabel uiLabel3 = (UiLabel)this.findChild("descText2").findChild("attrText");
            UiLabel uiLabel4 = (UiLabel)this.findChild("countText");
            CardCollection.CardUnlockInfo cardUnlockInfo = ((JellyGame)app).gameLogic.cardCollection.getCardDisplay(cardId);
            uiLabel.setText(cardUnlockInfo.rarity);
            uiLabel2.setText(cardUnlockInfo.valueText);
            uiLabel3.setText(cardUnlockInfo.attrPercent);
            // The count gets an x prefix, so a count of 3 reads x3; the icon and background states
            // are chosen from the card's attribute and rarity indices.
            uiLabel4.setText("x" + count);
            this.stateController.setSelectedIndex("icon", cardUnlockInfo.attrIndex);
            this.stateController.setSelectedIndex("bg", cardUnlockInfo.rarityIndex);
        }
    }
}
