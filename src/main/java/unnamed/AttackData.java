package unnamed;

import com.ui.BezierPoint;

public class AttackData {

    /**
     * Defaults are textStyle 1 and value 0. The other fields start at zero or null.
     */
    int textStyle = 1;
    int value = 0;
    float critChance;
    float critMultiplier;
    BezierPoint hp;
    BezierPoint maxHp;
    BezierPoint damage;
}
