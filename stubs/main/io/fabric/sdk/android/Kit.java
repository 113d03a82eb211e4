// A stand-in for Fabric: a kit handed to Fabric.Builder.
package io.fabric.sdk.android;

public class Kit {
}
