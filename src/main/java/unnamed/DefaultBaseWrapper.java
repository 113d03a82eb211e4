/*
 * Final ModuleBase subclass that adds no members of its own.
 */
package unnamed;

public final class DefaultBaseWrapper extends ModuleBase {
}
