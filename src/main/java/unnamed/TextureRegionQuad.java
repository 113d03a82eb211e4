/*
 * Holds one textured quad: its position, scale, rotation and size, the texture region drawn on it,
 * and UV pairs matching that region. setRegion fills the four UV pairs. computeVertices turns the
 * current size and transform into four local corner points. putVertices maps those cached corners
 * through a bone's affine transform into a caller's vertex array, so computeVertices must run
 * after any size, transform or region change and before putVertices. The corner order that
 * putVertices writes starts at the right-bottom corner, so each output vertex lines up with the UV
 * pair at the same index.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureRegionQuad
        extends BitmapFontRef {
    /**
     * Four (u, v) pairs written by setRegion; for an unrotated region they run right-bottom,
     * left-bottom, left-top, right-top.
     */
    private final float[] uvs = new float[8];
    /**
     * Four local (x, y) corners written by computeVertices, in the order left-bottom, left-top,
     * right-top, right-bottom.
     */
    private final float[] vertices = new float[8];
    private final Color color = new Color(1.0f, 1.0f, 1.0f, 1.0f);
    private float x;
    private float y;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float rotation;
    private float width;
    private float height;
    private TextureRegion region;
    private String name;

    public TextureRegionQuad(String name) {
        super(name);
    }

    public void computeVertices() {
        float width = this.getWidth();
        float height = this.getHeight();
        // The box starts centred on the origin, so a width of 100 spans -50 to 50.
        float right = width / 2.0f;
        float top = height / 2.0f;
        float left = -right;
        float bottom = -top;
        // trim the quad to the packed area of an atlas region
        if (this.region instanceof TextureAtlas.AtlasRegion) {
            TextureAtlas.AtlasRegion atlasRegion = (TextureAtlas.AtlasRegion)this.region;
            // Each side moves in by its stripped margin as a fraction of the original size: with
            // width 100, originalWidth 64, offsetX 8 and packedWidth 48, left becomes -50 +
            // 8/64*100 = -37.5 and right becomes 50 - (64-8-48)/64*100 = 37.5.
            left += atlasRegion.offsetX / atlasRegion.originalWidth * width;
            bottom += atlasRegion.offsetY / atlasRegion.originalHeight * height;
            // A rotated region is stored turned in the atlas, so its packed width and height are
            // swapped when measuring the right and top margins.
            if (atlasRegion.rotate) {
                right -= (atlasRegion.originalWidth - atlasRegion.offsetX - atlasRegion.packedHeight) / atlasRegion.originalWidth * width;
                top -= (atlasRegion.originalHeight - atlasRegion.offsetY - atlasRegion.packedWidth) / atlasRegion.originalHeight * height;
            } else {
                right -= (atlasRegion.originalWidth - atlasRegion.offsetX - atlasRegion.packedWidth) / atlasRegion.originalWidth * width;
                top -= (atlasRegion.originalHeight - atlasRegion.offsetY - atlasRegion.packedHeight) / atlasRegion.originalHeight * height;
            }
        }
        float scaleX = this.getScaleX();
        float scaleY = this.getScaleY();
        float localX = left * scaleX;
        float localY = bottom * scaleY;
        float localX2 = right * scaleX;
        float localY2 = top * scaleY;
        // Rotation is kept in degrees and converted to radians here; the corners are scaled first,
        // then rotated about the quad centre, then moved by x and y.
        double radians = this.getRotation() * 0.017453292f;
        float cos = (float)Math.cos(radians);
        float sin = (float)Math.sin(radians);
        float x = this.getX();
        float y = this.getY();
        float localXCos = localX * cos + x;
        float localXSin = localX * sin;
        float localYCos = localY * cos + y;
        float localYSin = localY * sin;
        float localX2Cos = localX2 * cos + x;
        float localX2Sin = localX2 * sin;
        float localY2Cos = localY2 * cos + y;
        float localY2Sin = localY2 * sin;
        float[] offset = this.vertices;
        // Each corner is its rotated position plus the translation: x*cos - y*sin for x and y*cos
        // + x*sin for y.
        offset[0] = localXCos - localYSin;
        offset[1] = localYCos + localXSin;
        offset[2] = localXCos - localY2Sin;
        offset[3] = localXSin + localY2Cos;
        offset[4] = localX2Cos - localY2Sin;
        offset[5] = localY2Cos + localX2Sin;
        offset[6] = localX2Cos - localYSin;
        offset[7] = localYCos + localX2Sin;
    }

    public void setRegion(TextureRegion textureRegion) {
        if (textureRegion == null) {
            throw new IllegalArgumentException("region cannot be null.");
        }
        this.region = textureRegion;
        float[] uvs = this.uvs;
        // For a rotated atlas region the same four UV pairs are assigned one corner further along,
        // which turns the texture a quarter turn and undoes the rotation it was packed with.
        if (textureRegion instanceof TextureAtlas.AtlasRegion && ((TextureAtlas.AtlasRegion)textureRegion).rotate) {
            uvs[4] = textureRegion.getU();
            uvs[5] = textureRegion.getV2();
            uvs[6] = textureRegion.getU();
            uvs[7] = textureRegion.getV();
            uvs[0] = textureRegion.getU2();
            uvs[1] = textureRegion.getV();
            uvs[2] = textureRegion.getU2();
            uvs[3] = textureRegion.getV2();
        } else {
            // V2 goes with the bottom corners and V with the top ones, U with the left and U2 with
            // the right.
            uvs[2] = textureRegion.getU();
            uvs[3] = textureRegion.getV2();
            uvs[4] = textureRegion.getU();
            uvs[5] = textureRegion.getV();
            uvs[6] = textureRegion.getU2();
            uvs[7] = textureRegion.getV();
            uvs[0] = textureRegion.getU2();
            uvs[1] = textureRegion.getV2();
        }
    }

    public TextureRegion getRegion() {
        if (this.region == null) {
            throw new IllegalStateException("Region has not been set: " + this);
        }
        return this.region;
    }

    /**
     * Each local corner (x, y) becomes (a*x + b*y + worldX, c*x + d*y + worldY) from the bone's
     * 2x2 matrix and world position. Writes start at offset and step by stride, so offset 0 and
     * stride 2 fill indices 0 to 7; the array needs at least offset + 3*stride + 2 entries.
     */
    public void putVertices(Bone bone, float[] worldVertices, int offset, int stride) {
        float[] vertices = this.vertices;
        float worldX = bone.getWorldX();
        float worldY = bone.getWorldY();
        float a = bone.getA();
        float b = bone.getB();
        float c = bone.getC();
        float d = bone.getD();
        // Output begins with the right-bottom corner, stored at index 6, so the written order
        // matches the UV order from setRegion.
        float offsetX = vertices[6];
        float offsetY = vertices[7];
        worldVertices[offset] = offsetX * a + offsetY * b + worldX;
        worldVertices[offset + 1] = offsetX * c + offsetY * d + worldY;
        offsetX = vertices[0];
        offsetY = vertices[1];
        worldVertices[offset += stride] = offsetX * a + offsetY * b + worldX;
        worldVertices[offset + 1] = offsetX * c + offsetY * d + worldY;
        offsetX = vertices[2];
        offsetY = vertices[3];
        worldVertices[offset += stride] = offsetX * a + offsetY * b + worldX;
        worldVertices[offset + 1] = offsetX * c + offsetY * d + worldY;
        offsetX = vertices[4];
        offsetY = vertices[5];
        worldVertices[offset += stride] = offsetX * a + offsetY * b + worldX;
        worldVertices[offset + 1] = offsetX * c + offsetY * d + worldY;
    }

    public float[] getUvs() {
        // This is the internal array itself, so a caller that writes to it changes this quad's
        // texture coordinates.
        return this.uvs;
    }

    public float getX() {
        return this.x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return this.y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getRotation() {
        return this.rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public Color getColor() {
        // The same Color instance is returned each time; it starts as opaque white, and callers
        // tint the quad by changing it in place.
        return this.color;
    }

    public void setName(String name) {
        this.name = name;
    }
}
