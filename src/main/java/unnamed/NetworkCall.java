package unnamed;

import io.fabric.sdk.android.services.network.HttpMethod;
import io.fabric.sdk.android.services.network.fSuoXTq;

/**
 * One HTTP call of a Fabric kit: kit, host override, url, request factory and method.
 */
public abstract class NetworkCall {
    protected final io.fabric.sdk.android.wxEoENn kit;
    protected final String url;
    protected final HttpMethod method;

    public NetworkCall(io.fabric.sdk.android.wxEoENn kit, String hostOverride, String url, fSuoXTq requestFactory,
                       HttpMethod method) {
        this.kit = kit;
        this.url = hostOverride == null || hostOverride.isEmpty() ? url : hostOverride + url;
        this.method = method;
    }
}
