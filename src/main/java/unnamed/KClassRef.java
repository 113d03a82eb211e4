package unnamed;

/**
 * A reference to a Java class, as the reflection helper names it.
 */
public class KClassRef {
    private final Class<?> javaClass;

    public KClassRef(Class<?> javaClass) {
        this.javaClass = javaClass;
    }

    public Class<?> getJavaClass() {
        return javaClass;
    }
}
