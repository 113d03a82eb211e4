/*
 * An empty subclass of AppendableExtKt that adds no members.
 */
package unnamed;

class PlaceholderState extends AppendableExtKt {
}
