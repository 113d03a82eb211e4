// A stand-in for Fabric: the HTTP request factory type, named as the code names it.
package io.fabric.sdk.android.services.network;

public interface fSuoXTq {
}
