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
            setCorner(vertices, offset, 0, u2, v);
            setCorner(vertices, offset, 1, u2, v2);
            setCorner(vertices, offset, 2, u, v2);
            setCorner(vertices, offset, 3, u, v);
        } else {
            setCorner(vertices, offset, 0, u, v);
            setCorner(vertices, offset, 1, u2, v);
            setCorner(vertices, offset, 2, u2, v2);
            setCorner(vertices, offset, 3, u, v2);
        }
    }

    /** Mirrors left and right when flip is set, else restores them. */
    public void flipHorizontal(float[] vertices, int offset, boolean flip) {
        if (rotated) {
            setV(vertices, offset, flip);
            return;
        }
        float left = flip ? u2 : u;
        float right = flip ? u : u2;
        vertices[offset + 3] = left;
        vertices[offset + 5 + 3] = right;
        vertices[offset + 10 + 3] = right;
        vertices[offset + 15 + 3] = left;
    }

    /** Mirrors top and bottom when flip is set, else restores them. */
    public void flipVertical(float[] vertices, int offset, boolean flip) {
        if (rotated) {
            float top = flip ? u : u2;
            float bottom = flip ? u2 : u;
            vertices[offset + 3] = top;
            vertices[offset + 5 + 3] = top;
            vertices[offset + 10 + 3] = bottom;
            vertices[offset + 15 + 3] = bottom;
            return;
        }
        float top = flip ? v2 : v;
        float bottom = flip ? v : v2;
        vertices[offset + 4] = top;
        vertices[offset + 5 + 4] = top;
        vertices[offset + 10 + 4] = bottom;
        vertices[offset + 15 + 4] = bottom;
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
            vertices[offset + 5 + 3] = right;
            vertices[offset + 10 + 3] = right;
        } else {
            float left = u2 - (u2 - u) * scale;
            vertices[offset + 3] = left;
            vertices[offset + 15 + 3] = left;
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
            vertices[offset + 10 + 4] = far;
            vertices[offset + 15 + 4] = far;
        } else {
            float near = v2 - (v2 - v) * scale;
            vertices[offset + 4] = near;
            vertices[offset + 5 + 4] = near;
        }
    }

    private void setV(float[] vertices, int offset, boolean flip) {
        float first = flip ? v2 : v;
        float second = flip ? v : v2;
        vertices[offset + 4] = first;
        vertices[offset + 5 + 4] = second;
        vertices[offset + 10 + 4] = second;
        vertices[offset + 15 + 4] = first;
    }

    private static void setCorner(float[] vertices, int offset, int corner, float cornerU, float cornerV) {
        vertices[offset + corner * 5 + 3] = cornerU;
        vertices[offset + corner * 5 + 4] = cornerV;
    }
}
