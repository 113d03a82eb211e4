/*
 * An empty subclass that inherits all of its behavior from EmptyHelper.
 */
package unnamed;

class DefaultGroup extends EmptyHelper {}
