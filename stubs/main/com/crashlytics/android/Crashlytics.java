// A stand-in for Crashlytics: the crash reporting kit, which reports nowhere here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
