/*
 * Subclass of DefaultEventListener that adds nothing to what it inherits.
 */
package unnamed;

class DefaultScene extends DefaultEventListener {
}
