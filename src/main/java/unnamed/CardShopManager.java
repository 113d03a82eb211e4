/*
 * Keeps a four-slot card shop in saved TimeMachineData, keyed "1" to "4". Slot 1 is paid for by
 * watching a video and the other slots cost diamonds. A purchase starts in purchaseCard and then
 * goes either through the video reward (onBuffReward) or through ConfirmDialog to confirmPurchase,
 * which charges the diamonds. onTick refills all slots once the reset time passes, and reaching
 * max level 31 also refills them. Each data change is saved with finish(true); markSoldOut,
 * rerollCards and updateResetTime also fire OnCardShopRefresh so slot views redraw.
 */
package unnamed;

import com.badlogic.gdx.utils.ObjectMap;
import com.ui.UIUtils;
import com.renviro.TimeMachineConfig;
import com.renviro.TimeMachineData;
import com.zennerel.idle.color.jelly.ActionResult;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.LoadTask;
import com.zennerel.idle.color.jelly.RewardPoint;

public class CardShopManager extends BaseGuide {

    public CardShopManager() {
        // 60 * 30 = 1800, added to gameModel.timestamp to set the next automatic reset.
        resetIntervalSeconds = 60 * 30;
    }

    final int resetIntervalSeconds;
    private LoadTask saveManager;

    @Override
    void load() {
        // Must run before any other method, because it sets data; the other methods change that
        // object and then persist it through saveManager.finish(true).
        saveManager = sequencer.timeMachine;
        data = (TimeMachineData) saveManager.getValue();
    }

    private TimeMachineData data;

    @Override
    public void onStart() {
        registerEvent(ModuleMessage.MaxMapLevelChange, () -> this.onLevelChanged());
    }

    private void onLevelChanged() {
        // Resets only when the new max level is exactly 31.
        if (gameModel.checkInModule.getMaxLevel() == 31) {
            resetCardShop();
        }
    }

    public ActionResult checkPurchase(int sellPoint, int cardId) {
        // A sold-out slot reports CardShopSoldOut before diamonds are checked.
        if (isSoldOut(sellPoint))
            return ActionResult.CardShopSoldOut;

        // Slot 1 costs a video, so its diamond price is never checked.
        if (sellPoint != 1) {
            final int price = getDiamondPrice(cardId);
            if (!gameModel.hasEnoughDiamond(price)) {
                return ActionResult.LackDiamond;
            }
        }

        return ActionResult.Ok;
    }

    /**
     * 点击商店按钮时调用
     * @param index 卡池位置
     * @return 操作结果
     */
    public ActionResult purchaseCard(final int index) {
        int cardId = getCardId(index);
        final ActionResult result = checkPurchase(index, cardId);

        if (result.isFailed()) return result;

        // Slot 1 returns Ok as soon as the video starts; the card is granted later in
        // onBuffReward.
        if (index == 1) {
            gameModel.context.screenStack.showVideo(RewardPoint.CardShop);
            return result;
        }

        final int price = getDiamondPrice(cardId);

        // No diamonds are taken here: with enough diamonds the caller shows a confirmation, and
        // the charge happens only in confirmPurchase.
        if (gameModel.hasEnoughDiamond(price)) {
            return ActionResult.ShowConfirmDialog;
        }

        return ActionResult.LackDiamond;
    }

    /**
     * 扣除钻石并购买卡
     * @param index 卡池位置
     * @return 操作结果
     */
    public ActionResult confirmPurchase(int index) {
        int cardId = getCardId(index);
        // Sold-out and diamond state are checked again, since both can change while the
        // confirmation is open.
        final ActionResult result = checkPurchase(index, cardId);
        if (result.isFailed()) return result;
        final int price = getDiamondPrice(cardId);
        // Charge the diamonds, grant the card, then mark the slot sold so the view shows sellOut.
        if (gameModel.hasEnoughDiamond(price)) {
            gameModel.costDiamond(price);
            gameModel.cardCollection.addCard(cardId, 1);
            markSoldOut(index);
            return result;
        }
        return ActionResult.LackDiamond;
    }

    private void markSoldOut(int sellPoint) {
        // Assumes the slot exists in the map; fillCards creates slots 1 to 4.
        data.cardShopSaleMap.get(String.valueOf(sellPoint)).hasSoldOut = true;
        saveManager.finish(true);
        gameModel.fireEvent(GameModel.GameEvent.OnCardShopRefresh);
    }

    @Override
    public void onBuffReward(RewardPoint point) {
        // Only the CardShop reward grants slot 1's card; other rewards go straight to the base
        // class.
        if (point == RewardPoint.CardShop) {
            markSoldOut(1);
            gameModel.cardCollection.addCard(getCardId(1), 1);
            gameModel.context.sdkBridge.onShopGetCard(1);
        }
        super.onBuffReward(point);
    }

    /**
     * 重新随机满足 isUnlocked 且未售出的卡
     */
    public void rerollCards() {
        for (ObjectMap.Entry<String, TimeMachineData.CardShopData> entry : data.cardShopSaleMap) {
            final int cardId = entry.value.cardId;
            // Only unsold slots that hold a maxed card are redrawn, and each redraw is saved and
            // announced on its own.
            if (gameModel.cardCollection.isCardMaxed(cardId) && !entry.value.hasSoldOut) {
                entry.value.cardId = gameModel.cardCollection.drawRandomCard();
                saveManager.finish(true);
                gameModel.fireEvent(GameModel.GameEvent.OnCardShopRefresh);
            }
        }
    }

    public int getDiamondPrice(int cardId) {
        return configTables.timeMachineConfig.cardMap.get(cardId).diamondPrice;
    }

    public boolean isSoldOut(int index) {
        final TimeMachineData.CardShopData shopSaleData = data.cardShopSaleMap.get(String.valueOf(index));
        // A slot missing from the map counts as not sold out.
        if (shopSaleData == null) return false;
        return shopSaleData.hasSoldOut;
    }

    @Override
    public void onTick() {
        super.onTick();

        if (needsReset()) {
            resetCardShop();
        }
    }

    private boolean needsReset() {
        // No timed reset happens until achievementModule is unlocked.
        if (!gameModel.achievementModule.isUnlocked()) return false;
        // For example, with a reset time of 1800, any timestamp of 1800 or more triggers a reset,
        // which sets the next one at timestamp + 1800.
        return data.cardShopResetTime <= gameModel.timestamp;
    }

    public void resetCardShop() {
        updateResetTime();
        fillCards();
    }

    private void updateResetTime() {
        data.cardShopResetTime = gameModel.timestamp + resetIntervalSeconds;
        saveManager.finish(true);
        this.gameModel.fireEvent(GameModel.GameEvent.OnCardShopRefresh);
    }

    private void fillCards() {
        int i = 1;
        // Overwrites slots 1 to 4 with new random cards, which clears any sold-out flags.
        while (i <= 4) {
            final int cardId = gameModel.cardCollection.drawRandomCard();
            TimeMachineData.CardShopData shopData = new TimeMachineData.CardShopData();
            shopData.cardId = cardId;
            shopData.hasSoldOut = false;

            data.cardShopSaleMap.put(String.valueOf(i), shopData);
            saveManager.finish(true);
            i++;
        }
    }

    private int getCardId(int index) {
        return data.cardShopSaleMap.get(String.valueOf(index)).cardId;
    }

    public CardShopManager.CardInfo buildCardInfo(int i) {
        CardInfo cardInfo = new CardInfo();

        cardInfo.cardId = getCardId(i);
        int cardId = cardInfo.cardId;

        // Slot 1 is always priced by video and every other slot by diamonds, matching
        // purchaseCard.
        cardInfo.costType = i == 1 ? "video" : "diamond";
        final TimeMachineConfig.CardMeta config = configTables.timeMachineConfig.cardMap.get(cardId);

        cardInfo.attrText = config.attr + "%";
        cardInfo.descText1 = configTables.timeMachineConfig.getAttrDesc1(cardId);
        cardInfo.descText2 = configTables.timeMachineConfig.getAttrDesc2(cardId);

        cardInfo.priceText = String.valueOf(config.diamondPrice);
        cardInfo.bgId = gameModel.cardCollection.getRarityIndex(cardId);
        cardInfo.iconId = gameModel.cardCollection.getAttrIndex(cardId);
        // These are page names used by the state controller in CardShopItemView.
        cardInfo.state = gameModel.cardShopManager.isSoldOut(i)
                ? "sellOut"
                : "onSell";

        return cardInfo;
    }

    public String getResetTimeText() {
        // The remaining time is the reset time minus now, for example 1800 right after a reset.
        return UIUtils.formatTime((int) (data.cardShopResetTime - gameModel.timestamp));
    }

    public static class CardInfo {
        public int iconId;
        public String descText2;
        public String attrText; //attr
        public int cardId;
        public String descText1;
        public int bgId;
        public String priceText;
        public String costType;
        public String state;
    }
}
