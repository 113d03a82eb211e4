package unnamed;

/**
 * Declares no members and holds no state.
 */
class PlaceholderHolder {
}
