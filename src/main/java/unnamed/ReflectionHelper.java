/*
 * At class load, instantiates the Kotlin reflection implementation by name when it is on the
 * classpath and can be cast to ReflectionFactory. Otherwise it uses a plain ReflectionFactory.
 * nameOf forwards to whichever factory was chosen.
 */
package unnamed;

/**
 * 通过反射加载反射工厂实现，加载失败时使用默认工厂。
 */
public class ReflectionHelper {

    private static final ReflectionFactory factory;
    private static final ReflectionEntry[] emptyClasses;

    static {
        ReflectionFactory f = null;

        try {
            f = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            // 实现不可用，下面使用默认工厂
        }

        if (f == null) {
            f = new ReflectionFactory();
        }

        factory = f;
        emptyClasses = new ReflectionEntry[0];
    }

    public static String nameOf(KClassRef ref) {
        return ReflectionHelper.factory.nameOf(ref);
    }
}
