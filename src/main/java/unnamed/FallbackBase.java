/*
 * Declares a package-private subclass of ModuleStub that adds no members.
 */
package unnamed;

class FallbackBase extends ModuleStub {
}
