package unnamed;

import com.badlogic.gdx.utils.ObjectMap;
import com.ui.PopupDialog;

/**
 * The open dialogs by name; each dialog puts itself in when shown and removes itself when closed.
 */
public class DialogRegistry {
    public static ObjectMap<String, PopupDialog> dialogs = new ObjectMap<>();
}
