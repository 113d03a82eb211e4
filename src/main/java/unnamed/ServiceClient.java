/*
 * Abstract client for a service connection whose methods are all marked for the UI thread.
 * Instances come from builder(context).build(), which returns a ServiceClientImpl, and connect
 * yields InstallReferrerData or throws RemoteException.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

public abstract class ServiceClient {
  @UiThread
  public abstract void handleRequest(@NonNull ServiceRequest request);

  @UiThread
  public abstract boolean isReady();

  @UiThread
  public abstract void disconnect();

  @UiThread
  public abstract InstallReferrerData connect() throws RemoteException;

  @UiThread
  public static Builder builder(@NonNull Context context) {
    return new Builder(context);
  }

  public static final class Builder {

    private final Context appContext;

    private Builder(Context context) {
      appContext = context;
    }

    @UiThread
    public ServiceClient build() {
      // A null context is rejected here at build time, not when builder is called.
      if (appContext == null) {
        throw new IllegalArgumentException("Please provide a valid Context.");
      }
      return new ServiceClientImpl(appContext);
    }

  }

}
