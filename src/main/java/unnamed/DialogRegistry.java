package unnamed;

import com.badlogic.gdx.utils.ObjectMap;
import com.ui.Dialog2;

/**
 * The open dialogs by name; each dialog puts itself in when shown and removes itself when closed.
 */
public class DialogRegistry {
    public static ObjectMap<String, Dialog2> dialogs = new ObjectMap<>();
}
