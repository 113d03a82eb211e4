package com.ui;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;

/**
 * A trail behind a moving node: the stage positions the node passes are kept for a lifetime and
 * drawn as a strip of the given image, fading with age and no longer than the given length.
 */
public class StreakEffect extends GObject {
    private final String imagePath;
    private final float lifetime;
    private final float stripWidth;
    private final float maxLength;
    /** x, y and age of each kept position, oldest first. */
    private final FloatArray points = new FloatArray();
    private final float[] vertices = new float[20];
    private ImageRegion region;
    private float timeScale = 1;
    private float angle;
    private boolean emitting;
    private float emitTime = -1;
    private int segmentsPerFrame = 1;
    private boolean autoRemove;

    public StreakEffect(String imagePath, float lifetime, float stripWidth, float maxLength) {
        this.imagePath = imagePath;
        this.lifetime = lifetime;
        this.stripWidth = stripWidth;
        this.maxLength = maxLength;
    }

    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }

    /**
     * Emits for emitTime seconds, adding that many positions per frame between the last one and
     * the current one; with autoRemove the effect removes itself once the trail has faded.
     */
    public void setEmit(float emitTime, int segmentsPerFrame, boolean autoRemove) {
        this.emitTime = emitTime;
        this.segmentsPerFrame = Math.max(1, segmentsPerFrame);
        this.autoRemove = autoRemove;
    }

    /** The direction of the image along the trail: 0 runs from tail to head, 180 from head to tail. */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void start() {
        emitting = true;
    }

    @Override
    public void act(float delta) {
        float step = delta * timeScale;
        for (int i = 2; i < points.size; i += 3) {
            points.items[i] += step;
        }
        while (points.size > 0 && points.items[2] > lifetime) {
            points.removeRange(0, 2);
        }
        if (emitting) {
            Vector2 head = localToGlobal(0, 0);
            if (points.size == 0) {
                points.addAll(head.x, head.y, 0);
            } else {
                float lastX = points.items[points.size - 3], lastY = points.items[points.size - 2];
                for (int i = 1; i <= segmentsPerFrame; i++) {
                    float t = (float) i / segmentsPerFrame;
                    points.addAll(lastX + (head.x - lastX) * t, lastY + (head.y - lastY) * t, 0);
                }
            }
            if (emitTime >= 0) {
                emitTime -= step;
                if (emitTime < 0) {
                    emitting = false;
                }
            }
        }
        trimLength();
        if (autoRemove && !emitting && points.size == 0) {
            remove();
        }
    }

    private void trimLength() {
        float length = 0;
        for (int i = points.size - 6; i >= 0; i -= 3) {
            length += Vector2.dst(points.items[i], points.items[i + 1], points.items[i + 3], points.items[i + 4]);
            if (length > maxLength) {
                points.removeRange(0, i + 2);
                return;
            }
        }
    }

    @Override
    public void draw(RenderContext context) {
        if (points.size < 6) {
            return;
        }
        if (region == null) {
            PackageItem item = app.assets.findItem(imagePath);
            if (item == null || item.region == null) {
                throw new FuiException("not found streak image: " + imagePath);
            }
            region = item.region;
        }
        boolean reversed = Math.cos(Math.toRadians(angle)) < 0;
        context.bind(context.quadBatch);
        // The texture coordinates are the same for every segment; setCorner leaves them.
        region.setTexCoords(vertices, 0);
        for (int i = 0; i + 5 < points.size; i += 3) {
            float ax = points.items[i], ay = points.items[i + 1];
            float bx = points.items[i + 3], by = points.items[i + 4];
            float length = Vector2.len(bx - ax, by - ay);
            if (length == 0) {
                continue;
            }
            float nx = -(by - ay) / length * stripWidth * 0.5f, ny = (bx - ax) / length * stripWidth * 0.5f;
            float fade = Math.max(0, 1 - points.items[i + 5] / lifetime) * alpha;
            float color = Color.toFloatBits(1f, 1f, 1f, fade);
            float tailX = reversed ? bx : ax, tailY = reversed ? by : ay;
            float headX = reversed ? ax : bx, headY = reversed ? ay : by;
            setCorner(0, tailX + nx, tailY + ny, color);
            setCorner(1, headX + nx, headY + ny, color);
            setCorner(2, headX - nx, headY - ny, color);
            setCorner(3, tailX - nx, tailY - ny, color);
            UIUtils.transformQuad(vertices, 0, context.matrix);
            context.quadBatch.draw(region.texture, null, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, vertices, 20);
        }
    }

    private void setCorner(int corner, float x, float y, float color) {
        vertices[corner * 5] = x;
        vertices[corner * 5 + 1] = y;
        vertices[corner * 5 + 2] = color;
    }
}
