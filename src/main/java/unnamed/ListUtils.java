package unnamed;

import java.util.Arrays;
import java.util.List;

class ListUtils {
    /**
     * Fixed-size view backed by the array: element writes reach the array, while add and remove
     * throw.
     */
    static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
