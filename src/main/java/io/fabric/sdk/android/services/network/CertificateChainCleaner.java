/*
 * Rebuilds a server certificate chain as the longest run from the leaf in which each certificate
 * was signed by the next one, then appends the key store's trust root for the last kept
 * certificate. If no root is found, it throws unless some certificate it checked was itself a
 * trust root.
 */
package io.fabric.sdk.android.services.network;

import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.LinkedList;

final class CertificateChainCleaner {

	public static X509Certificate[] getCleanChain(
			final X509Certificate[] serverCerts,
			final SystemKeyStore trustanchorChecker)
			throws CertificateException {
		final LinkedList<X509Certificate> cleanCerts = new LinkedList<>();
		boolean hasTrustAnchor = trustanchorChecker
				.isTrustRoot(serverCerts[0]);
		cleanCerts.add(serverCerts[0]);
		int i = 1;
		for (; i < serverCerts.length; i++) {
			if (trustanchorChecker.isTrustRoot(serverCerts[i])) {
				hasTrustAnchor = true;
			}
			// Checks that certificate i's subject is the issuer of certificate i-1, and that its
			// public key verifies i-1's signature.
			if (!isValidLink(serverCerts[i], serverCerts[i - 1])) {
				break;
			}
			cleanCerts.add(serverCerts[i]);
		}
		// Here i-1 is the last kept index; for example, [leaf, mid, stray] breaking at i=2 looks
		// up the root for mid.
		final X509Certificate trustRoot = trustanchorChecker
				.getTrustRootFor(serverCerts[i - 1]);
		if (trustRoot != null) {
			cleanCerts.add(trustRoot);
		} else if (!hasTrustAnchor) {
			throw new CertificateException(
					"Didn't find a trust anchor in chain cleanup!");
		}

		return cleanCerts.toArray(new X509Certificate[cleanCerts.size()]);
	}

	private static boolean isValidLink(
			final X509Certificate certificate,
			final X509Certificate trustedRoot) {
		if (!certificate.getSubjectX500Principal().equals(
				trustedRoot.getIssuerX500Principal())) {
			return false;
		}
		try {
			trustedRoot.verify(certificate.getPublicKey());
			return true;
		} catch (final GeneralSecurityException e) {
			return false;
		}
	}
}
