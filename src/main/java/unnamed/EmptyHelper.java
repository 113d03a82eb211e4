/*
 * Empty class: no fields, methods or behaviour.
 */
package unnamed;

class EmptyHelper {
}
