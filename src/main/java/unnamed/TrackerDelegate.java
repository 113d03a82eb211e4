package unnamed;

/**
 * Which activities the lifecycle tracker times (shouldShowAd) and which one is the app's start
 * (shouldSkipAd).
 */
public interface TrackerDelegate extends AdGate {
}
