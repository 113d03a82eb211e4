/*
 * Keeps check-in progress: flags for the first check-in and today's check-in, a start time, and a
 * string-keyed map of per-day reward records. The constructor fills days "1" to "7", each with
 * three empty choice slots. getRewardData looks a day up by its number. The state and reward-type
 * constants give meaning to the int fields of those records.
 */
package com.renviro;

import com.badlogic.gdx.utils.ObjectMap;

public class CheckInData {

    public static final int CHECK_IN_STATE_OK = 1;
    public static final int CHECK_IN_STATE_MISSED = 2;
    public static final int CHECK_IN_STATE_CHOOSED = 3;


    public boolean hasFinishFirstCheckIn=false;//已完成首日签到
    public boolean hasCheckedInToday=false;//本日已签到
    public static final int CHECK_IN_REWARD_TYPE_CARD=1;//签到奖励类型：时间机器碎片
    public static final int CHECK_IN_REWARD_TYPE_DIAMOND=2;//签到奖励类型：钻石
    public long startCheckInTime;//记录开始签到的时间
    public ObjectMap<String,CheckInRewardData> checkInMap = new ObjectMap<>();//key是时间1-7、value是CheckInRewardData
    public static class CheckInRewardData{
        public int state = 0;//0：未签到，1：已签到，2：漏签
        public int cardId = -1;//碎片奖励时间id
        public int rewardMul = 1;//奖励
        public int diamond =-1;//钻石奖励数
        public int rewardType = 0;//奖励类型
        public int chooseIndex=-1;//选第几个
        public chooseData[] chooseList = new chooseData[3];
    }
    public static class chooseData{
        public int cardId = -1;//碎片奖励时间id
        public int diamond = 0;//钻石奖励数
        public int chooseType = 0;//选择的奖励类型
    }
    public CheckInData() {
        initRewardMap();
    }
    /**
     * Clearing first means a later call replaces every day's record and drops any state already
     * stored there.
     */
    public void initRewardMap(){
        checkInMap.clear();
        for (int i = 1;i<=7;i++){
            String time = String.valueOf(i);
            CheckInRewardData data = new CheckInRewardData();
            for (int j =0;j<3;j++){
                data.chooseList[j] = new chooseData();
            }
            checkInMap.put(time,data);
        }
    }

    public CheckInRewardData getRewardData(int time){
        String key = String.valueOf(time);
        if (checkInMap.containsKey(key)){
            return checkInMap.get(key);
        }
        // A day outside the map is added on first request, so repeated calls for that day return
        // the same object. Its chooseList holds three null slots, unlike records from
        // initRewardMap.
        CheckInRewardData data = new CheckInRewardData();
        checkInMap.put(key,data);
        return data;
    }
}
