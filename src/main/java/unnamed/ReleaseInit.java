/*
 * Sets up crash reporting by building a Fabric instance with a Crashlytics kit and registering it
 * globally. getInstance returns a new object on every call, so no instance is shared.
 */
package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

/**
 * Crashlytics初始化器
 */
public class ReleaseInit {

    public synchronized static ReleaseInit getInstance() {
        return new ReleaseInit();
    }

    public void initialize(Context context) {
        Fabric fabric = new Fabric.Builder(context)
                .kits(new Kit[]{new Crashlytics()})
                .debuggable(FabricOptions.get())
                .build();
        Fabric.with(fabric);
    }

}
