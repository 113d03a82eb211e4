/*
 * Supplies the device's identifiers as strings keyed by IdKind.Type.
 */
package unnamed;

import java.util.Map;

public interface DeviceIdentifierProvider {
    Map<IdKind.Type, String> getDeviceIdentifiers();
}
