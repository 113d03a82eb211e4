package com.renviro;

import com.badlogic.gdx.utils.JsonValue;

public class CubeUpgradeData {
    public static class CubeData {
        public int id = 0;
        public int level = 1;
        public int buyCount = 0;
    }
    public CubeData[] cubeList = new CubeData[5];

    public CubeUpgradeData(){
        for (int i = 0;i<cubeList.length;i++){
            cubeList[i] = new CubeData();
        }
    }

    /**
     * Overwrites entries in list order, and absent fields keep their current values. Entries past
     * the array's length are skipped. A missing cubeDataList leaves the data untouched.
     */
    public void readFromJson(JsonValue json) {
        JsonValue jValue=json.get("cubeDataList");
        if(jValue==null) return;
        // Reallocates only when the array is null or shorter than 5; the new length is capped at
        // 5.
        if(cubeList==null||cubeList.length<5){
            cubeList=new CubeData[Math.min(jValue.size,5)];
        }
        int i=0;
        for (JsonValue jValue2=jValue.child;jValue2!=null&&i<cubeList.length;jValue2=jValue2.next){
            if(cubeList[i]==null) cubeList[i]=new CubeData();
            CubeData data=cubeList[i];
            data.id=jValue2.getInt("id",data.id);
            data.level=jValue2.getInt("level",data.level);
            data.buyCount=jValue2.getInt("buyCount",data.buyCount);
            i++;
        }
    }

    /**
     * Level of slot 0, so the array must hold at least one entry.
     */
    public int getFirstCubeLevel() {
        return cubeList[0].level;
    }
}
