/*
 * Empty package-private class with no fields, methods or declared supertype.
 */
package unnamed;

class Placeholder {
}
