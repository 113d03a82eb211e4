package unnamed;

/**
 * The lifecycle tracker settings: a return within 30 s is the same session.
 */
public class Config implements TrackerConfig {
    private static final Config instance = new Config();

    public static Config getInstance() {
        return instance;
    }

    @Override
    public int getSessionTimeout() {
        return 30000;
    }
}
