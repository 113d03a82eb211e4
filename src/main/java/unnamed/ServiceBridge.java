/*
 * Implements DataSink by forwarding each callback to the host's screen stack, and does nothing
 * when the host is null. setStringValue maps to onVideoClosed. The int and position callbacks
 * ignore their arguments and signal a video loaded or failed.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.zennerel.idle.color.jelly.JellyGame;

public class ServiceBridge implements DataSink {
    public int count = 0;
    private JellyGame host;

    public ServiceBridge(JellyGame host) {
        this.host = host;
    }

    @Override
    public void setStringValue(int type, String value) {
        if (host != null) {
            host.screenStack.onVideoClosed(type, value);
        }
    }

    @Override
    public void setIntValue(int type, int value) {
        if (host != null) {
            host.screenStack.onVideoLoaded();
        }
    }

    @Override
    public void setPosition(int type, int value) {
        if (host != null) {
            host.screenStack.onVideoFailed();
        }
    }

    @Override
    public void setItems(Array<DataSink.Record> array) {
        // Deferred with Gdx.app.postRunnable to the application thread. The host null check
        // therefore runs later, when the runnable executes.
        Gdx.app.postRunnable(() -> deliverArray(array));
    }

    private void deliverArray(Array<DataSink.Record> array) {
        if (host != null) {
            host.screenStack.onConfigured(array);
        }
    }

    @Override
    public void setText(String text) {
        // Like setItems, delivery is posted rather than run on the calling thread.
        Gdx.app.postRunnable(() -> deliverString(text));
    }


    private void deliverString(String text) {
        if (host != null) {
            host.screenStack.logEvent(text);
        }
    }
}
