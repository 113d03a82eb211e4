/*
 * Base for connection listeners: subclasses must implement onEvent, while the open, message and
 * close callbacks default to doing nothing.
 */
package unnamed;

import org.json.JSONObject;

public abstract class AbstractEventListener {

    public void onOpen( Connection connection ) {}

    public void onMessage( JsonEvent event, JSONObject json ) {}

    public abstract boolean  onEvent( int action, String message );

    public void onClose( Connection connection ) {}

}
