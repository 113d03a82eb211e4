package unnamed;

/**
 * Upload settings from the "analysdk" object of the app config, with defaults when a key is absent.
 * getElapsedNanos and the other delays are milliseconds.
 */
public class UploadConfig implements SendSettings, TaskStats {
    private final ConfigSource source;

    public UploadConfig(ConfigSource source) {
        this.source = source;
    }

    /**
     * Events per upload.
     */
    @Override
    public int getIndex() {
        return source.getInt("batch_size", 50);
    }

    /**
     * Common queue length above which the upload runs in 5 s.
     */
    public int getLevel() {
        return source.getInt("upload_level", 30);
    }

    /**
     * Wait before uploading a short common queue.
     */
    public long getElapsedNanos() {
        return source.getInt("upload_delay", 60000);
    }

    /**
     * Wait before uploading a short common queue on Wi-Fi.
     */
    public long getAlternateDelay() {
        return source.getInt("upload_delay_wifi", 30000);
    }

    /**
     * Lazy queue length above which the lazy upload runs in 5 s.
     */
    @Override
    public int getFrameCount() {
        return source.getInt("lazy_level", 100);
    }

    /**
     * Interval between lazy uploads.
     */
    @Override
    public long getTotalCount() {
        return source.getInt("lazy_interval", 3600000);
    }
}
