package unnamed;

import com.ui.BezierPoint;

public class AttackData {

    /**
     * Defaults are mode 1 and alignment 0. The other fields start at zero or null.
     */
    int mode = 1;
    int alignment = 0;
    float minWidth;
    float minHeight;
    BezierPoint checked;
    BezierPoint down;
    BezierPoint up;
}
