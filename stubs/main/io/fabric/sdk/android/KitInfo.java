// A stand-in for Fabric: kit information.
package io.fabric.sdk.android;

public class KitInfo {
}
