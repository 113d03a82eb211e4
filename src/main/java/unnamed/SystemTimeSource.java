package unnamed;

/**
 * Uses the system clock.
 */
public class SystemTimeSource implements TimeSource {
    @Override
    public long now() {
        // Wall-clock milliseconds since the epoch, which jump if the device clock is changed.
        return System.currentTimeMillis();
    }
}
