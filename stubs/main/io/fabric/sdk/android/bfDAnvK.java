// A stand-in for Fabric: kit information, named as the code names it.
package io.fabric.sdk.android;

public class bfDAnvK {
}
