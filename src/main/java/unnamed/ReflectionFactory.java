package unnamed;

/**
 * Names classes without full reflection: the Java class name.
 */
public class ReflectionFactory {

    public String nameOf(KClassRef ref) {
        return ref.getJavaClass().getName();
    }
}
