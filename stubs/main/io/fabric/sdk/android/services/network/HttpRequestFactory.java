// A stand-in for Fabric: the HTTP request factory type.
package io.fabric.sdk.android.services.network;

public interface HttpRequestFactory {
}
