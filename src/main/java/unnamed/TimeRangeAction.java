/*
 * Tween that sets its target's time to beginTime on start and keeps duration equal to endTime
 * minus beginTime.
 */
package unnamed;

public class TimeRangeAction extends BaseTween {

    public TimeRangeAction() {
    }

    @Override
    public void begin() {
        target.setTime(beginTime);
        // From 1.5 to 4 the duration is 2.5.
        this.duration = endTime - beginTime;
    }

    @Override
    public Action setEnd(float end) {
        endTime=end;
        this.duration=end-beginTime;
        return this;
    }

    public TimeRangeAction(float start, float end) {
        this.beginTime = start;
        this.endTime = end;
    }
}
