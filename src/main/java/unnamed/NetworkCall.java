package unnamed;

import io.fabric.sdk.android.services.network.HttpMethod;
import io.fabric.sdk.android.services.network.fSuoXTq;

/**
 * One HTTP call of a Fabric kit: kit, host override, url, request factory and method.
 */
public abstract class NetworkCall {
    public NetworkCall(io.fabric.sdk.android.wxEoENn kit, String hostOverride, String url, fSuoXTq requestFactory,
                       HttpMethod method) {
    }
}
