/*
 * NamedBase subclass carrying one fixed opaque green colour, RGB (0.38, 0.94, 0).
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;

public class GreenLabel extends NamedBase {
    final Color greenTint = new Color(0.38f, 0.94f, 0.0f, 1.0f);

    public GreenLabel(String obj) {
        super(obj);
    }

    public Color getGreenTint() {
        return greenTint;
    }

}
