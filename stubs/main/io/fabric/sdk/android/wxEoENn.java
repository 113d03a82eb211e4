// A stand-in for Fabric: a kit type named as the code names it.
package io.fabric.sdk.android;

public class wxEoENn {
}
