/*
 * Empty subclass of DefaultGroup that adds no members or behaviour.
 */
package unnamed;

class ModuleStub extends DefaultGroup {
}
