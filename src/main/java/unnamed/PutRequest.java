/*
 * A NetworkCall whose HTTP method is fixed to PUT; the kit, host override, URL and request factory
 * pass through unchanged.
 */
package unnamed;

import io.fabric.sdk.android.services.network.HttpMethod;

public class PutRequest extends NetworkCall {
    public PutRequest(io.fabric.sdk.android.Kit kit, String hostOverride, String url,
            io.fabric.sdk.android.services.network.HttpRequestFactory httpRequestFactory) {
        super(kit, hostOverride, url, httpRequestFactory, HttpMethod.PUT);
    }
}
