/*
 * Shows the three offers CheckInManager builds for indexes 0 to 2. Each item gets its reward page,
 * card and diamond text, and the three reward texts go to the SDK bridge once the content is
 * built. Click handlers are attached only in onEnterComplete. A tap reads the choices array that
 * onCreateContent fills, so it depends on that step having run first.
 */
package unnamed;

import com.ui.PopupDialog;
import com.ui.ToggleButton;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;

/**
 * Chooses tomorrow's check-in reward from three offers: item1 to item3 show choices 0 to 2, a
 * card or diamonds, and a tap on one keeps it for the next day.
 */
public class CheckInRewardPanel extends PopupDialog {
    private final GameModel gameModel;
    private final CheckInManager.ChooseDisplay[] choices = new CheckInManager.ChooseDisplay[3];

    public CheckInRewardPanel() {
        loadUi("dailyCheckIn/选择奖励弹窗");
        gameModel = ((JellyGame) app).gameLogic;
    }

    @Override
    protected void onCreateContent() {
        setTarget(findChild("bg"));
        // Buttons are numbered from 1 while choices are indexed from 0, so choice i fills "item" +
        // (i + 1).
        for (int i = 0; i < choices.length; i++) {
            CheckInManager.ChooseDisplay choice = gameModel.checkInManager.buildChooseView(i);
            choices[i] = choice;
            ToggleButton item = (ToggleButton) findChild("item" + (i + 1));
            item.stateController.setPage("reward", choice.rewardType);
            // A card id of -1 or 0 means the offer has no card, so the card widget is left as it
            // is; the diamond text is set in every case.
            if (choice.cardId != -1 && choice.cardId != 0) {
                ((CardGroup) item.findChild("card")).setCardId(choice.cardId);
            }
            ((UiLabel) item.findChild("diamondText")).setText(choice.diamondText);
        }
        gameModel.context.sdkBridge.showCheckTom(choices[0].rewardText, choices[1].rewardText, choices[2].rewardText);
    }

    @Override
    protected void onEnterComplete() {
        for (int i = 0; i < choices.length; i++) {
            // Copied into a final local so each listener keeps its own index rather than the loop
            // variable.
            final int index = i;
            ((ToggleButton) findChild("item" + (i + 1))).addClickListener(button -> onChoiceClicked(index));
        }
        ((ToggleButton) findChild("closeBtn")).addClickListener(button -> hide());
    }

    private void onChoiceClicked(int index) {
        // chooseReward fires OnChooseFinish, which redraws the check-in grid.
        gameModel.checkInManager.chooseReward(index);
        gameModel.context.sdkBridge.onCheckTom(choices[index].rewardText);
        hide();
    }

    @Override
    public boolean isCancelable() {
        // The back key closes the dialog just as the close button does.
        hide();
        return true;
    }
}
