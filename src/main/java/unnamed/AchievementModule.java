package unnamed;

import com.renviro.TimeMachineData;
import com.zennerel.idle.color.jelly.GameModel;

/**
 * The time machine: elite kills give chips; once the map level reaches the next across level the
 * player travels to the next world, trading every chip for a random card and starting the map
 * again at level 1.
 */
public class AchievementModule extends BaseGuide {
    // Card and time-machine tabs open after this map level.
    private static final int OPEN_LEVEL = 30;
    private TimeMachineData data;

    @Override
    void load() {
        data = (TimeMachineData) sequencer.timeMachine.getValue();
    }

    public boolean isUnlocked() {
        return gameModel.checkInModule.getMaxLevel() > OPEN_LEVEL;
    }

    public int getLevel() {
        return data.worldLevel;
    }

    // "yes" while a travel is possible, in the form of the other red-dot states.
    public String hasRedDot() {
        return isUnlocked() && canTravel() ? "yes" : "no";
    }

    private boolean canTravel() {
        int target = configTables.timeMachineConfig.getNextAcrossLevel(data.acrossLevel);
        return target > 0 && gameModel.checkInModule.getLevel() >= target;
    }

    public void addCardChips(int chips) {
        data.cardChipCount += chips;
        sequencer.timeMachine.finish(true);
        gameModel.fireEvent(GameModel.GameEvent.OnCardChipChanged);
    }

    // Travels when the level allows it: one random card per chip, then the next world at level 1.
    public ConfirmResult.Decision buildConfirm() {
        ConfirmResult.Decision decision = new ConfirmResult.Decision();
        if (!canTravel()) {
            decision.choice = ConfirmResult.NotReached;
            return decision;
        }
        decision.choice = ConfirmResult.Confirmed;
        decision.value = data.cardChipCount;
        for (int i = 0; i < data.cardChipCount; i++) {
            int cardId = gameModel.cardCollection.drawRandomCard();
            gameModel.cardCollection.addCard(cardId, 1);
            decision.target.getAndIncrement(cardId, 0, 1);
        }
        data.cardChipCount = 0;
        data.setAcrossLevel(gameModel.checkInModule.getLevel());
        data.worldLevel++;
        sequencer.timeMachine.finish(true);
        gameModel.checkInModule.setLevel(1);
        gameModel.fireEvent(GameModel.GameEvent.OnCardChipChanged);
        gameModel.fireEvent(GameModel.GameEvent.OnAcrossSucess);
        return decision;
    }

    // The next map is open once the map level reaches the time machine's next travel level.
    public boolean isMapUnlocked() {
        return canTravel();
    }

    // Jumps the map level to the next across level.
    public void cheatComplete() {
        int target = configTables.timeMachineConfig.getNextAcrossLevel(data.acrossLevel);
        if (target > 0) {
            gameModel.checkInModule.setLevel(target);
        }
    }
}
