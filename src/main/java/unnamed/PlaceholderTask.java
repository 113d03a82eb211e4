package unnamed;

/**
 * Adds nothing to PolicyImpl and behaves exactly like its parent.
 */
class PlaceholderTask extends PolicyImpl {
}
