package com.ui;

import com.badlogic.gdx.graphics.Texture;

/**
 * A sprite rectangle on a texture page. Writes texture coordinates into a quad of four vertices of
 * five floats (x, y, color, u, v), corners in the order StretchableImage builds them: (left, 0),
 * (right, 0), (right, height), (left, height); y grows downward, as texture v does.
 */
public class ImageRegion {
    public Texture texture;
    public float width;
    public float height;
    float u, v, u2, v2;
    boolean rotated;

    /** x, y, w, h is the rectangle on the texture; rotated means it is stored turned 90° clockwise. */
    public ImageRegion(Texture texture, int x, int y, int w, int h, boolean rotated) {
        this.texture = texture;
        this.rotated = rotated;
        float invWidth = 1f / texture.getWidth();
        float invHeight = 1f / texture.getHeight();
        u = x * invWidth;
        v = y * invHeight;
        u2 = (x + w) * invWidth;
        v2 = (y + h) * invHeight;
        width = rotated ? h : w;
        height = rotated ? w : h;
    }

    public void setTexCoords(float[] vertices, int offset) {
        if (rotated) {
            // Turned clockwise on the page: the sprite's left edge lies along the page's top edge.
            setCorners(vertices, offset, 3, u2, u2, u, u);
            setCorners(vertices, offset, 4, v, v2, v2, v);
        } else {
            setCorners(vertices, offset, 3, u, u2, u2, u);
            setCorners(vertices, offset, 4, v, v, v2, v2);
        }
    }

    /** Mirrors left and right when flip is set, else restores them. */
    public void flipHorizontal(float[] vertices, int offset, boolean flip) {
        if (rotated) {
            float left = flip ? v2 : v;
            float right = flip ? v : v2;
            setCorners(vertices, offset, 4, left, right, right, left);
            return;
        }
        float left = flip ? u2 : u;
        float right = flip ? u : u2;
        setCorners(vertices, offset, 3, left, right, right, left);
    }

    /** Mirrors top and bottom when flip is set, else restores them. */
    public void flipVertical(float[] vertices, int offset, boolean flip) {
        if (rotated) {
            float top = flip ? u : u2;
            float bottom = flip ? u2 : u;
            setCorners(vertices, offset, 3, top, top, bottom, bottom);
            return;
        }
        float top = flip ? v2 : v;
        float bottom = flip ? v : v2;
        setCorners(vertices, offset, 4, top, top, bottom, bottom);
    }

    /**
     * Crops the sprite horizontally to the fraction scale: index 0 keeps the left edge, 1 the
     * right edge.
     */
    public void scaleHorizontal(float[] vertices, int index, int offset, float scale) {
        setTexCoords(vertices, offset);
        if (rotated) return;
        if (index == 0) {
            float right = u + (u2 - u) * scale;
            setCorners(vertices, offset, 3, u, right, right, u);
        } else {
            float left = u2 - (u2 - u) * scale;
            setCorners(vertices, offset, 3, left, u2, u2, left);
        }
    }

    /**
     * Crops the sprite vertically to the fraction scale: index 0 keeps the edge at y 0, 1 the
     * opposite edge.
     */
    public void scaleVertical(float[] vertices, int index, int offset, float scale) {
        setTexCoords(vertices, offset);
        if (rotated) return;
        if (index == 0) {
            float far = v + (v2 - v) * scale;
            setCorners(vertices, offset, 4, v, v, far, far);
        } else {
            float near = v2 - (v2 - v) * scale;
            setCorners(vertices, offset, 4, near, near, v2, v2);
        }
    }

    /** Writes one float of each corner's five (3 is u, 4 is v), corners in order 0 to 3. */
    private static void setCorners(float[] vertices, int offset, int component, float first, float second,
                                   float third, float fourth) {
        vertices[offset + component] = first;
        vertices[offset + 5 + component] = second;
        vertices[offset + 10 + component] = third;
        vertices[offset + 15 + component] = fourth;
    }
}
