/*
 * Supplies pins, a key store stream and its password, and the pins' creation time.
 */
package io.fabric.sdk.android.services.network;

import java.io.InputStream;

public interface PinningInfoProvider {

	String[] getPins();

	String getKeyStorePassword();

	InputStream getKeyStoreStream();

	long getPinCreationTimeInMillis();
}
