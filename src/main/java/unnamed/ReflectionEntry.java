package unnamed;

/**
 * One class known to the reflection factory.
 */
public class ReflectionEntry {
}
