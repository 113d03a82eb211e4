/*
 * Named holder for two flags, a vertex array and a tint that starts as RGBA (1, 0.5, 0, 1). The
 * vertex array is stored and returned by reference, and getTint hands out the one mutable Color,
 * so changes made by callers show up in the node.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;

public class ShapeNode extends NamedBase {

    boolean enabled;
    boolean flagged;
    float[] vertices;
    final Color tint = new Color(1, 0.5f, 0, 1);

    public ShapeNode(String name) {
        super(name);
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    public boolean getFlagged() {
        return flagged;
    }

    public void setFlagged(boolean b) {
        flagged = b;
    }

    public float[] getVertices() {
        return vertices;
    }

    public void setVertices(float[] a) {
        vertices = a;
    }

    public Color getTint() {
        return tint;
    }
}
