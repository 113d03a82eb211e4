package unnamed;

import android.content.Context;
import android.os.RemoteException;

/**
 * The install referrer client. Its data comes from the Play Store's referrer service, which this
 * build has no binding for, so the client never becomes ready and connect reports the service as
 * unavailable.
 */
class ServiceClientImpl extends ServiceClient {

    ServiceClientImpl(Context context) {
    }

    @Override
    public void handleRequest(ServiceRequest request) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void disconnect() {
    }

    @Override
    public InstallReferrerData connect() throws RemoteException {
        throw new RemoteException("install referrer service unavailable");
    }
}
