package unnamed;

/**
 * Moves the target along a cubic bezier from start to end. The control points are computed once,
 * in the constructor.
 */
public class BezierMotion extends TimedAction {
    // Points of the bezier curve used for the motion.
    private float startX, startY, endX, endY;
    private float ctrl1X, ctrl1Y, ctrl2X, ctrl2Y;

    public BezierMotion() {

    }

    /**
     * Create a bezier curve with two control points placed along the start-end line.
     *
     * @param duration duration of the motion.
     * @param startX x of the start position.
     * @param startY y of the start position.
     * @param endX   x of the end position.
     * @param endY   y of the end position
     *
     * @param anchor1t  Fraction along the start-end line for the first control point
     * @param offset1   The offset along the perpendicular, scaled by the startEnd vector.
     * @param anchor2t  Fraction along the start-end line for the second control point
     * @param offset2   The offset along the perpendicular, scaled by the startEnd vector.
     * @param side      which side of the start-end line the curve is on (>= 0 or negative);
     */
    public BezierMotion(float duration, float startX, float startY, float endX, float endY,
                        float anchor1t, float offset1, float anchor2t, float offset2, int side) {
        super();

        this.duration = duration;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;

        // Each control point sits at a fraction along start-end and is pushed along the
        // perpendicular (-dy, dx) or its opposite. Because that vector has the line's length, the
        // offset scales with it. For start (0,0), end (10,0), anchor1t 0.25, offset1 0.5 and side
        // 1, ctrl1 is (2.5, 5).
        float dx = endX - startX;
        float dy = endY - startY;
        float tx = startX + dx * anchor1t;
        float ty = startY + dy * anchor1t;

        if (side >= 0) {
            ctrl1X = tx - (dy * offset1);
            ctrl1Y = ty + (dx * offset1);
        } else {
            ctrl1X = tx + (dy * offset1);
            ctrl1Y = ty - (dx * offset1);
        }

        tx = startX + dx * anchor2t;
        ty = startY + dy * anchor2t;

        if (side >= 0) {
            ctrl2X = tx - (dy * offset2);
            ctrl2Y = ty + (dx * offset2);
        } else {
            ctrl2X = tx + (dy * offset2);
            ctrl2Y = ty - (dx * offset2);
        }
    }

    @Override
    protected void notifyPosition() {
        target.setPosition(startX, startY);
    }

    @Override
    protected void interpolate(float progress) {
        float x = cubicBezier(startX, ctrl1X, ctrl2X, endX, progress);
        float y = cubicBezier(startY, ctrl1Y, ctrl2Y, endY, progress);
        target.setPosition(x, y);
    }

    /**
     * Bernstein form: t of 0 gives start and t of 1 gives end. Values outside 0..1 extrapolate
     * past the endpoints.
     */
    private float cubicBezier(float start, float ctrl1, float ctrl2, float end, float t) {
        return (float) (Math.pow(1 - t, 3) * start +
                3 * t * Math.pow(1 - t, 2) * ctrl1 +
                3 * Math.pow(t, 2) * (1 - t) * ctrl2 +
                Math.pow(t, 3) * end);
    }

    @Override
    public Action setEnd(float x1, float y1) {
        // Control points keep the values computed from the constructor's end point.
        endX = x1;
        endY = y1;
        return this;
    }

    @Override
    public void onFinished() {

    }
}
