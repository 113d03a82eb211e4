/*
 * Final SubModuleBase subclass that adds no members of its own.
 */
package unnamed;

public final class DefaultSubModuleWrapper extends SubModuleBase {
}
