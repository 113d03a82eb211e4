/*
 * Empty subclass that inherits everything from FallbackBase unchanged.
 */
package unnamed;

class PolicyImpl extends FallbackBase {
}
