/*
 * Decides whether a balloon reward is offered and what it pays. Forward and back map moves and the
 * end of the "Balloon" interval each call refreshState. It sets the open state from the check-in
 * level, the cooldown and the back-move counter, and ShowBalloon fires when the balloon is open.
 * takeReward closes the balloon, starts the cooldown and builds a RewardInfo from the earlier
 * state, and grantReward pays it out through gameModel.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.ui.BezierPoint;
import com.ui.UIUtils;
import com.renviro.ValueConfig;
import com.zennerel.idle.color.jelly.GameModel.GameEvent;

/**
 * 气球控制器 - 处理吹气球奖励系统
 */
public class BalloonController extends BaseGuide{
    public static class RewardInfo {
        public int amount;
        public BezierPoint cost;
        public int adCount;
        public int cardIndex;
        public RewardType type;
    }

    public enum OpenState {
        Close,
        OpenWithAd,
        OpenWithNoAd
    }

    public enum RewardType {
        FreeGold(1, 1),
        AdGold(1, 2),
        AdCard(3, 2),
        AdDiamond(2, 2);

        public int rewardCount;
        public int costCount;

        RewardType(int rewardCount, int costCount) {
            this.rewardCount = rewardCount;
            this.costCount = costCount;
        }
    }
    
    /**
     * Read by refreshState and takeReward, so load must have run before onStart calls
     * refreshState.
     */
    ValueConfig.BalloonValue balloonConfig;
    private OpenState state = OpenState.Close;
    /**
     * Counts back moves since the last forward move or no-ad opening; two or more during cooldown
     * can open a no-ad balloon.
     */
    private int mapBackCount = 0;

    @Override
    void load() {
        balloonConfig = gameModel.configTables.valueConfig.balloon;
    }

    @Override
    public void onStart(){
        registerEvent(ModuleMessage.NextMapLevel,()-> { onNextMapLevel(); });
        registerEvent(ModuleMessage.BackMapLevel, ()->{ onBackMapLevel(); });
        gameModel.buffModule.addIntervalListener("Balloon", ()->{ onBalloonFinished(); });
        refreshState();
    }
    private void onNextMapLevel(){
        mapBackCount = 0;
        refreshState();
        if (state != OpenState.Close) {
            gameModel.fireEvent(GameEvent.ShowBalloon);
        }
    }

    private void onBackMapLevel(){
        mapBackCount++;
        refreshState();
        if (state != OpenState.Close) {
            gameModel.fireEvent(GameEvent.ShowBalloon);
        }
    }

    private void onBalloonFinished(){
        refreshState();
        if (state != OpenState.Close) {
            gameModel.fireEvent(GameEvent.ShowBalloon);
        }
    }

    public boolean isOpen() { return state != OpenState.Close; }

    public RewardInfo takeReward() {
        RewardInfo reward = new RewardInfo();
        // Captured before closing, because the reward branch depends on how the balloon was open.
        OpenState wasState = state;
        setState(OpenState.Close);
        // Starting this interval sends every later refreshState into its cooldown branch until the
        // interval ends.
        gameModel.buffModule.setInterval("Balloon", balloonConfig.show_interval);
        
        int dayCount = gameModel.checkInModule.getLevel();
        boolean hasReward = false;
        if(wasState == OpenState.OpenWithAd){
            if(dayCount >= 31){
                // Weights 3000, 3000 and 4000; index 1 gives 5 diamonds, index 2 a card, and any
                // other index falls through to gold below.
                int randIndex = UIUtils.randomChoiceIndex(3000, 3000, 4000);
                if(randIndex == 1) {
                    hasReward = true;
                    reward.type = RewardType.AdDiamond;
                    reward.amount = 5;
                }else if(randIndex == 2){
                    hasReward = true;
                    reward.type = RewardType.AdCard;
                    reward.cardIndex = gameModel.cardCollection.drawRandomCardByRarities(1,2);
                    reward.adCount = 1;
                }
            }
            if(!hasReward){
                reward.type = RewardType.AdGold;
                // Ad gold scales the level-based value by 260, twenty times the 13 used for free
                // gold.
                reward.cost = new BezierPoint(gameModel.checkInModule.getLevel()).scaleBy(260);
            }
        }else{
            reward.type = RewardType.FreeGold;
            reward.cost = new BezierPoint(gameModel.checkInModule.getLevel()).scaleBy(13);
        }
        return reward;
    }

    void setState(OpenState newState) { this.state = newState; }
    
    void refreshState() {
        int dayCount = gameModel.checkInModule.getLevel();
        
        // During cooldown the balloon stays closed unless the level is within
        // open_level..ad_open_level inclusive and mapBackCount is at least 2. For example, two
        // back moves at such a level open it without ad and reset the counter to 0.
        if (gameModel.buffModule.hasInterval("Balloon")) {
            if (UIUtils.debugEnabled) UIUtils.debugLog("Balloon", "not open:in cd");
            setState(OpenState.Close);
            int level = gameModel.checkInModule.getLevel();
            if (level >= balloonConfig.open_level && level <= balloonConfig.ad_open_level && mapBackCount >= 2) {
                mapBackCount = 0;
                setState(OpenState.OpenWithNoAd);
            }
        }else if (balloonConfig.no_ad_open_level <= dayCount) {
            setState(OpenState.OpenWithAd);
        } else if (balloonConfig.ad_open_level <= dayCount) {
            if (MathUtils.randomBoolean(0.5f)) {
                setState(OpenState.OpenWithAd);
            } else {
                setState(OpenState.OpenWithNoAd);
            }
        } else if (balloonConfig.open_level <= dayCount) {
            setState(OpenState.OpenWithNoAd);
        }
    }
    
    public void grantReward(RewardInfo reward) {
        // Both gold types pay the cost value; a null type matches no branch and grants nothing.
        if(reward.type == RewardType.FreeGold){
            gameModel.addGold(reward.cost);
        }
        else if(reward.type == RewardType.AdGold){
            gameModel.addGold(reward.cost);
        }
        else if(reward.type == RewardType.AdDiamond){
            gameModel.addDiamond(reward.amount);
        }
        else if(reward.type == RewardType.AdCard){
            gameModel.cardCollection.addCard(reward.cardIndex, reward.adCount);
        }
    }
}
