package unnamed;

import io.fabric.sdk.android.services.network.HttpMethod;
import io.fabric.sdk.android.services.network.HttpRequestFactory;

/**
 * One HTTP call of a Fabric kit: kit, host override, url, request factory and method.
 */
public abstract class NetworkCall {
    public NetworkCall(io.fabric.sdk.android.Kit kit, String hostOverride, String url, HttpRequestFactory requestFactory,
                       HttpMethod method) {
    }
}
