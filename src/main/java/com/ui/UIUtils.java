/*
 * Static helpers for UI layout and drawing: pivot-aware edge and center math on a GObject's
 * bounds, in-place 2D transforms of packed vertex arrays, projection to screen pixels, viewport
 * hit tests, debug logging, time formatting, reflective construction and weighted random picks.
 * The float set* methods only compute a coordinate, while setCenterXY and setTopLeftXY move the
 * object through setXY. projectToScreen returns the shared tempVector, so callers copy it before
 * calling again, as projectRect does.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Constructor;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.badlogic.gdx.utils.viewport.Viewport;

public class UIUtils {

    /**
     * Defaults to true; false makes debugLog return before building any message.
     */
    public static boolean debugEnabled = true;
    /**
     * Shared result of projectToScreen, overwritten on every call.
     */
    public static Vector2 tempVector = new Vector2();

    /**
     * With usePivot, bounds.x is the pivot's position, so the center lies (0.5 − pivotX) of the
     * scaled width away; without it x is the left edge. Example: x 100, pivotX 0.25, width 40,
     * scaleX 2 gives 120.
     */
    public static float getCenterX (GObject obj) {
        return obj.bounds.x + (0.5f - (obj.bounds.usePivot ? obj.bounds.pivotX : 0f)) * obj.bounds.width * obj.bounds.scaleX;
    }

    /**
     * Inverse of getCenterX without moving obj; centerX 120 with those numbers gives 100.
     */
    public static float setCenterX (GObject obj, float centerX) {
        return centerX - (0.5f - (obj.bounds.usePivot ? obj.bounds.pivotX : 0f)) * obj.bounds.width * obj.bounds.scaleX;
    }

    public static float getCenterY (GObject obj) {
        return obj.bounds.y + (0.5f - (obj.bounds.usePivot ? obj.bounds.pivotY : 0f)) * obj.bounds.height * obj.bounds.scaleY;
    }

    public static float setCenterY (GObject obj, float centerY) {
        return centerY - (0.5f - (obj.bounds.usePivot ? obj.bounds.pivotY : 0f)) * obj.bounds.height * obj.bounds.scaleY;
    }

    /**
     * Subtracts the pivot's share of the scaled width: x 100, pivotX 0.25, scaled width 80 gives
     * left 80, and getRight gives 160.
     */
    public static float getLeft (GObject obj) {
        return obj.bounds.x - (obj.bounds.usePivot ? obj.bounds.pivotX : 0f) * obj.bounds.width * obj.bounds.scaleX;
    }

    /**
     * Returns the x that puts the right edge at right; like each float setter here, obj is not
     * moved.
     */
    public static float setRight (GObject obj, float right) {
        return right - (1 - (obj.bounds.usePivot ? obj.bounds.pivotX : 0f)) * obj.bounds.width * obj.bounds.scaleX;
    }

    public static float getRight (GObject obj) {
        return obj.bounds.x + (1 - (obj.bounds.usePivot ? obj.bounds.pivotX : 0f)) * obj.bounds.width * obj.bounds.scaleX;
    }

    public static float setLeft (GObject obj, float left) {
        return left + (obj.bounds.usePivot ? obj.bounds.pivotX : 0f) * obj.bounds.width * obj.bounds.scaleX;
    }

    /**
     * Bottom adds the part below the pivot and getTop subtracts the part above, so y grows
     * downward: y 50, pivotY 0.5, height 20, scaleY 1 gives top 40, bottom 60.
     */
    public static float getBottom (GObject obj) {
        return obj.bounds.y + (1 - (obj.bounds.usePivot ? obj.bounds.pivotY : 0f)) * obj.bounds.height * obj.bounds.scaleY;
    }

    public static float setBottom (GObject obj, float bottom) {
        return bottom - (1 - (obj.bounds.usePivot ? obj.bounds.pivotY : 0f)) * obj.bounds.height * obj.bounds.scaleY;
    }

    public static float getTop (GObject obj) {
        return obj.bounds.y - (obj.bounds.usePivot ? obj.bounds.pivotY : 0f) * obj.bounds.height * obj.bounds.scaleY;
    }

    public static float setTop (GObject obj, float top) {
        return top + (obj.bounds.usePivot ? obj.bounds.pivotY : 0f) * obj.bounds.height * obj.bounds.scaleY;
    }

    /**
     * Unlike the float setters, this moves obj, applying both coordinates in one setXY call.
     */
    public static void setCenterXY (GObject obj, float centerX, float centerY) {
        float px = obj.bounds.usePivot ? obj.bounds.pivotX : 0f;
        float py = obj.bounds.usePivot ? obj.bounds.pivotY : 0f;
        float x = centerX - (0.5f - px) * obj.bounds.width * obj.bounds.scaleX;
        float y = centerY - (0.5f - py) * obj.bounds.height * obj.bounds.scaleY;
        obj.setXY(x, y);
    }

    public static void setTopLeftXY (GObject obj, float left, float top) {
        float px = obj.bounds.usePivot ? obj.bounds.pivotX : 0f;
        float py = obj.bounds.usePivot ? obj.bounds.pivotY : 0f;
        // (0 − px) turns into adding the pivot offset, so x = left + px × scaled width, as setLeft
        // computes.
        float x = left - (0f - px) * obj.bounds.width * obj.bounds.scaleX;
        float y = top - (0f - py) * obj.bounds.height * obj.bounds.scaleY;
        obj.setXY(x, y);
    }

    public static void debugLog (String tag, Object... args) {
        if (!debugEnabled) return;
        String message = "";
        // Entries are joined with a comma and space, null prints as null, and no args logs an
        // empty message.
        for (int i = 0, n = args.length; i < n; i++) {
            if (i > 0) message += ", ";
            if (args[i] != null)
                message += args[i].toString();
            else
                message += "null";
        }
        Gdx.app.log(tag, message);
    }

    /**
     * Vertices are packed five floats apart with x and y first; the four at offsets 0, 5, 10 and
     * 15 get the matrix's 2D affine part written back, with z taken as 0 and no perspective
     * divide. The array needs offset + 17 floats. Example: translation M03 10, M13 5 moves (2, 3)
     * to (12, 8).
     */
    public static void transformQuad(float[] vertices, int offset, Matrix4 mt) {
        final float[] vals = mt.val;
        float m00 = vals[Matrix4.M00];
        float m01 = vals[Matrix4.M01];
        float m03 = vals[Matrix4.M03];
        float m10 = vals[Matrix4.M10];
        float m11 = vals[Matrix4.M11];
        float m13 = vals[Matrix4.M13];
        float x, y;

        x = vertices[offset + 0];
        y = vertices[offset + 1];
        vertices[offset + 0] = x * m00 + y * m01 + m03;
        vertices[offset + 1] = x * m10 + y * m11 + m13;

        x = vertices[offset + 5];
        y = vertices[offset + 6];
        vertices[offset + 5] = x * m00 + y * m01 + m03;
        vertices[offset + 6] = x * m10 + y * m11 + m13;

        x = vertices[offset + 10];
        y = vertices[offset + 11];
        vertices[offset + 10] = x * m00 + y * m01 + m03;
        vertices[offset + 11] = x * m10 + y * m11 + m13;

        x = vertices[offset + 15];
        y = vertices[offset + 16];
        vertices[offset + 15] = x * m00 + y * m01 + m03;
        vertices[offset + 16] = x * m10 + y * m11 + m13;
    }

    /**
     * 用矩阵变换偏移 0 和 5 处的两个顶点，结果直接写回数组。
     *
     * <pre>
     * mat = [ M00  M01  M02  M03 ]
     *       [ M10  M11  M12  M13 ]
     *       [ M20  M21  M22  M23 ]
     *       [ M30  M31  M32  M33 ]
     * 转换的结果是：
     *     x' = M00 * x + M01 * y + M02 * z + M03 [* 1]
     *     y' = M10 * x + M11 * y + M12 * z + M13 [* 1]
     *     z' = M20 * x + M21 * y + M22 * z + M23 [* 1]
     *     w' = M30 * x + M31 * y + M32 * z + M33 [* 1]
     * </pre>
     */
    public static void transformPair(float[] vertices, int offset, Matrix4 mt) {
        // Only the x' and y' rows above are applied, with z taken as 0 and w ignored; the second
        // vertex is one five-float stride later, so the array needs offset + 7 floats.
        final float[] vals = mt.val;
        float m00 = vals[Matrix4.M00];
        float m01 = vals[Matrix4.M01];
        float m03 = vals[Matrix4.M03];
        float m10 = vals[Matrix4.M10];
        float m11 = vals[Matrix4.M11];
        float m13 = vals[Matrix4.M13];
        float x, y;

        x = vertices[offset + 0];
        y = vertices[offset + 1];
        vertices[offset + 0] = x * m00 + y * m01 + m03;
        vertices[offset + 1] = x * m10 + y * m11 + m13;

        x = vertices[offset + 5];
        y = vertices[offset + 6];
        vertices[offset + 5] = x * m00 + y * m01 + m03;
        vertices[offset + 6] = x * m10 + y * m11 + m13;
    }

    public static Vector2 projectToScreen (float x, float y, Matrix4 transform,
                                           float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
        final float[] val = transform.val;
        // Reciprocal of w from row 3 with z taken as 0; a zero sum makes w infinite and the
        // coordinates non-finite.
        float w = 1F / (val[Matrix4.M30] * x + val[Matrix4.M31] * y + val[Matrix4.M33]);
        tempVector.x = (val[Matrix4.M00] * x + val[Matrix4.M01] * y + val[Matrix4.M03]) * w;
        tempVector.y = (val[Matrix4.M10] * x + val[Matrix4.M11] * y + val[Matrix4.M13]) * w;

        // Maps −1..1 to pixels: with viewportWidth 800 and viewportX 0, x −1 gives 0, 0 gives 400
        // and 1 gives 800.
        tempVector.x = viewportWidth * (tempVector.x + 1) / 2 + viewportX;
        tempVector.y = viewportHeight * (tempVector.y + 1) / 2 + viewportY;
        return tempVector;
    }

    public static void projectRect (float x, float y, float width, float height, Matrix4 matrix, Rectangle output) {
        float viewportX = 0f;
        float viewportY = 0f;
        float viewportWidth = Gdx.graphics.getWidth();
        float viewportHeight = Gdx.graphics.getHeight();

        Vector2 pos = projectToScreen(x, y, matrix, viewportX, viewportY, viewportWidth, viewportHeight);
        // Copied out before the second call overwrites tempVector.
        output.x = pos.x;
        output.y = pos.y;

        pos = projectToScreen(x + width, y + height, matrix, viewportX, viewportY, viewportWidth, viewportHeight);
        // Width and height are differences of projected corners, so they turn negative when the
        // matrix flips an axis.
        output.width = pos.x - output.x;
        output.height = pos.y - output.y;
    }

    /**
     * @return 传入的点是否位于窗口区域内
     */
    public static boolean isInViewport (Viewport viewport, int screenX, int screenY) {
        int left = viewport.getScreenX();
        int right = left + viewport.getScreenWidth();
        int bottom = viewport.getScreenY();
        int top = bottom + viewport.getScreenHeight();
        // Flips y from top-down input to the viewport's bottom-up axis: in a 600-pixel window
        // screenY 0 becomes 599. Right and top edges are exclusive.
        screenY = Gdx.graphics.getHeight() - 1 - screenY;
        return screenX >= left && screenX < right
                && screenY >= bottom && screenY < top;
    }

    static public String formatTime (int totalTime) {
        // day takes whole 3600-second units below 86400, hour whole 60-second units below 3600,
        // minute the rest: 3725 gives 01:02:05, and 90000 wraps to 01:00:00.
        int day = totalTime % 86400 / 3600;
        int hour = totalTime % 3600 / 60;
        int minute = totalTime % 60;

        // Values under 10 are zero-padded; zero and negative parts print as 00.
        String text = day >= 10 ? day + "" : day > 0 ? "0" + day : "00";
        text += hour >= 10 ? ":" + hour : hour > 0 ? ":0" + hour : ":00";
        text += minute >= 10 ? ":" + minute : minute > 0 ? ":0" + minute : ":00";
        return text;
    }

    static public Rectangle setRectCentered (Rectangle dst, float cx, float cy, float w, float h) {
        // Returns dst for chaining; cx 10 and w 4 give x 8.
        dst.x = cx - w * 0.5f;
        dst.y = cy - h * 0.5f;
        dst.width = w;
        dst.height = h;
        return dst;
    }

    static public int readInt24 (short[] src) {
        // @off
        int n = src[0] << 24
              | src[1] << 16
              | src[2] <<  8;
        // @on
        return n;
    }

    static public Object createInstance (Class cls) {
        Object result;

        try {
            result = ClassReflection.newInstance(cls);
        } catch (Exception e) {
            Exception ex = e;

            try {
                // A failed newInstance retries through the declared no-arg constructor made
                // accessible.
                Constructor constructor = ClassReflection.getDeclaredConstructor(cls);
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (SecurityException ignored) {
            } catch (ReflectionException reflectionEx) {
                if (ClassReflection.isAssignableFrom(Enum.class, cls)) {
                    // An enum constant with a body is its own subclass whose getEnumConstants is
                    // null, so the declaring enum supplies its first constant.
                    if (cls.getEnumConstants() == null) cls = cls.getSuperclass();
                    return cls.getEnumConstants()[0];
                }

                // Other reflection failures end in a SerializationException naming array type,
                // non-static member class or missing constructor.
                if (cls.isArray()) {
                    throw new SerializationException("Encountered JSON object when expected array of type: " + cls.getName(), ex);
                }

                if (ClassReflection.isMemberClass(cls) && !ClassReflection.isStaticClass(cls)) {
                    throw new SerializationException("Class cannot be created (non-static member class): " + cls.getName(), ex);
                }

                throw new SerializationException("Class cannot be created (missing no-arg constructor): " + cls.getName(), ex);
            } catch (Exception otherEx) {
                ex = otherEx;
            }

            throw new SerializationException("Error constructing instance of class: " + cls.getName(), ex);
        }

        return result;
    }

    /**
     * Sums the weights, draws a value in 0..sum and returns the first key whose running total
     * reaches it: {1: 1, 2: 3} gives sum 4, and a draw of 2.5 returns 2. An empty map returns 0.
     */
    static public int randomWeightedKey (OrderedMap<Integer, Float> rates) {
        float sum = 0f;
        for (ObjectMap.Entry<Integer, Float> entry : rates) {
            sum += entry.value;
        }

        float random = MathUtils.random(sum);
        int result = 0;
        float tmp = 0f;
        for (ObjectMap.Entry<Integer, Float> entry : rates) {
            tmp += entry.value;
            if (tmp >= random) {
                result = entry.key;
                break;
            }
        }
        return result;
    }

    static public BezierPoint[] subdivideCurve (BezierPoint bezier) {
        // Splits bezier into at most five parts from scale(step); a zero part is replaced by
        // BezierPoint(1).
        int stepCount = 5;
        int subCount = 0;
        BezierPoint[] result = new BezierPoint[stepCount];
        float step = 1f / stepCount;
        BezierPoint part = bezier.scale(step);
        if (part.isZero(0)) part = new BezierPoint(1);
        BezierPoint start = bezier;
        // While the remainder stays positive, part is stored; otherwise the positive leftover
        // start is stored, and the final remainder fills the next slot. Unreached slots stay null.
        for (int i = 0; i < stepCount - 1; i++) {
            BezierPoint end = start.subtract(part);
            if (end.isGreaterThan(0)) {
                result[subCount++] = part;
            } else if (start.isGreaterThan(0)) {
                result[subCount++] = start;
            }
            start = end;
        }
        if (start.isGreaterThan(0)) {
            result[subCount] = start;
        }
        return result;
    }

    /**
     * @return -1表示没有命中任何选项
     */
    static public int randomChoiceIndex (int vpr1, int vpr2, int vpr3) {
        // opt is uniform over 1..10000 and the ranges stack: 2000, 3000, 1000 with opt 4500
        // returns 2, and opt above 6000 returns -1.
        int opt = MathUtils.random(1, 10000);
        if (opt <= vpr1) {
            return 1;
        } else if (opt <= vpr1 + vpr2) {
            return 2;
        } else if (opt <= vpr1 + vpr2 + vpr3) {
            return 3;
        } else {
            return -1;
        }
    }
}
