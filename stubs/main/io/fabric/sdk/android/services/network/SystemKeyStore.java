// A stand-in for Fabric: the trust anchor checker used by the in-tree chain cleaner. It trusts the
// certificates it is given.
package io.fabric.sdk.android.services.network;

import java.security.cert.X509Certificate;
import java.util.List;

public class SystemKeyStore {
    private final List<X509Certificate> trustAnchors;

    public SystemKeyStore(List<X509Certificate> trustAnchors) {
        this.trustAnchors = trustAnchors;
    }

    /**
     * True when the certificate is one of the trust anchors.
     */
    public boolean isTrustRoot(X509Certificate certificate) {
        return trustAnchors.contains(certificate);
    }

    /**
     * The trust anchor that issued the certificate, or null.
     */
    public X509Certificate getTrustRootFor(X509Certificate certificate) {
        for (X509Certificate anchor : trustAnchors) {
            if (anchor.getSubjectX500Principal().equals(certificate.getIssuerX500Principal())) {
                return anchor;
            }
        }
        return null;
    }
}
