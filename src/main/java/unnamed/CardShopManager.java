package unnamed;

import com.badlogic.gdx.utils.ObjectMap;
import com.ui.UIUtils;
import com.renviro.TimeMachineConfig;
import com.renviro.TimeMachineData;
import com.zennerel.idle.color.jelly.ActionResult;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.LoadTask;
import com.zennerel.idle.color.jelly.RewardPoint;

/**
 * Card shop with four slots keyed "1" to "4" in cardShopSaleMap. Slot 1 is the "video" slot, paid
 * through RewardPoint.CardShop; the other slots cost diamonds.
 */
public class CardShopManager extends BaseCardShopController {

    public CardShopManager() {
        // 60 * 30 = 1800, added to model.timestamp to set the next automatic reset.
        resetIntervalSeconds = 60 * 30;
    }

    final int resetIntervalSeconds;
    private LoadTask saveManager;

    @Override
    void init() {
        saveManager = context.taskModule;
        data = (TimeMachineData) saveManager.getValue();
    }

    private TimeMachineData data;

    @Override
    public void onInit() {
        addListener(GameEvent.MaxMapLevelChange, () -> this.onLevelChanged());
    }

    private void onLevelChanged() {
        // A max-map-level change resets the shop only when the check-in day is exactly 31.
        if (model.checkInModule.getCurrentDay() == 31) {
            resetCardShop();
        }
    }

    /**
     * Sold-out is checked first, so a sold slot reports CardShopSoldOut even when diamonds are
     * short. Slot 1 skips the diamond check.
     */
    public ActionResult checkPurchase(int sellPoint, int cardId) {
        if (isSoldOut(sellPoint))
            return ActionResult.CardShopSoldOut;

        if (sellPoint != 1) {
            final int price = getDiamondPrice(cardId);
            if (!model.hasEnoughDiamond(price)) {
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

        // Slot 1 spends nothing here; the card is granted in onPointChanged once
        // RewardPoint.CardShop comes back.
        if (index == 1) {
            model.context.screenStack.push(RewardPoint.CardShop);
            return result;
        }

        final int price = getDiamondPrice(cardId);

        // Diamonds are only checked here, not spent; confirmPurchase does the spending.
        if (model.hasEnoughDiamond(price)) {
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
        // Checks again, so a slot sold or diamonds spent since the dialog opened is refused.
        final ActionResult result = checkPurchase(index, cardId);
        if (result.isFailed()) return result;
        final int price = getDiamondPrice(cardId);
        if (model.hasEnoughDiamond(price)) {
            model.costDiamond(price);
            model.eventBridge.addCard(cardId, 1);
            markSoldOut(index);
            return result;
        }
        return ActionResult.LackDiamond;
    }

    private void markSoldOut(int sellPoint) {
        // The slot must already exist in the map. The flag is saved and a refresh event fires.
        data.cardShopSaleMap.get(String.valueOf(sellPoint)).hasSoldOut = true;
        saveManager.finish(true);
        model.fireEvent(GameModel.Event.OnCardShopRefresh);
    }

    @Override
    public void onPointChanged(RewardPoint point) {
        if (point == RewardPoint.CardShop) {
            // Slot 1 is tracked here because onBuyClicked skips tracking for it.
            markSoldOut(1);
            model.eventBridge.addCard(getCardId(1), 1);
            model.context.sdkBridge.trackPurchase(1);
        }
        super.onPointChanged(point);
    }

    /**
     * 重新随机满足 isUnlocked 且未售出的卡
     */
    public void rerollCards() {
        for (ObjectMap.Entry<String, TimeMachineData.CardShopData> entry : data.cardShopSaleMap) {
            final int cardId = entry.value.cardId;
            // Only unlocked, unsold slots get a new random card. Each changed slot saves and fires
            // its own refresh.
            if (model.eventBridge.isUnlocked(cardId) && !entry.value.hasSoldOut) {
                entry.value.cardId = model.eventBridge.randomCardId();
                saveManager.finish(true);
                model.fireEvent(GameModel.Event.OnCardShopRefresh);
            }
        }
    }

    public int getDiamondPrice(int cardId) {
        return configs.timeMachine.cardMap.get(cardId).diamondPrice;
    }

    public boolean isSoldOut(int index) {
        final TimeMachineData.CardShopData shopSaleData = data.cardShopSaleMap.get(String.valueOf(index));
        // A slot missing from the map counts as not sold out.
        if (shopSaleData == null) return false;
        return shopSaleData.hasSoldOut;
    }

    @Override
    public void onUpdate() {
        super.onUpdate();

        if (needsReset()) {
            resetCardShop();
        }
    }

    private boolean needsReset() {
        // No automatic reset while achievementModule is disabled.
        if (!model.achievementModule.isEnabled()) return false;
        return data.cardShopResetTime <= model.timestamp;
    }

    /**
     * Moves the next reset 1800 ahead, then replaces all four slots with unsold random cards.
     */
    public void resetCardShop() {
        updateResetTime();
        fillCards();
    }

    private void updateResetTime() {
        data.cardShopResetTime = model.timestamp + resetIntervalSeconds;
        saveManager.finish(true);
        this.model.fireEvent(GameModel.Event.OnCardShopRefresh);
    }

    private void fillCards() {
        int i = 1;
        while (i <= 4) {
            final int cardId = model.eventBridge.randomCardId();
            TimeMachineData.CardShopData shopData = new TimeMachineData.CardShopData();
            shopData.cardId = cardId;
            shopData.hasSoldOut = false;

            data.cardShopSaleMap.put(String.valueOf(i), shopData);
            // Saved after every put, not once at the end.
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

        // Slot 1 always shows "video"; every other slot shows "diamond".
        cardInfo.costType = i == 1 ? "video" : "diamond";
        final TimeMachineConfig.CardMeta config = configs.timeMachine.cardMap.get(cardId);

        cardInfo.attrText = config.attr + "%";
        cardInfo.descText1 = configs.timeMachine.getAttrDesc1(cardId);
        cardInfo.descText2 = configs.timeMachine.getAttrDesc2(cardId);

        cardInfo.priceText = String.valueOf(config.diamondPrice);
        cardInfo.bgId = model.eventBridge.getBgId(cardId);
        cardInfo.iconId = model.eventBridge.getIconId(cardId);
        cardInfo.state = model.adModule.isSoldOut(i)
                ? "sellOut"
                : "onSell";

        return cardInfo;
    }

    public String getResetTimeText() {
        // Negative once the reset time has passed and no reset has run yet.
        return UIUtils.formatTime((int) (data.cardShopResetTime - model.timestamp));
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
