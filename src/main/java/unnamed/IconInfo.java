package unnamed;

/**
 * The app icon described in AppData.
 */
public class IconInfo {
}
