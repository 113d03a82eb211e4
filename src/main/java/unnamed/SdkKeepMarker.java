/*
 * Empty marker interface carrying Google Play services' KeepForSdk annotation.
 */
package unnamed;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface SdkKeepMarker {
}
