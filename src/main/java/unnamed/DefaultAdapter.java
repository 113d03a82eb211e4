/*
 * Declares a package-private subclass that adds nothing to its parent.
 */
package unnamed;

class DefaultAdapter extends PlaceholderHolder {}
