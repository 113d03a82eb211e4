// A stand-in for Fabric: HTTP methods.
package io.fabric.sdk.android.services.network;

public enum HttpMethod {
    PUT
}
