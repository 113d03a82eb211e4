/*
 * Declares a single method that returns an Iterator over elements of type T.
 */
package unnamed;

import java.util.Iterator;

public interface ElementIterable<T> {
    Iterator<T> iterator();
}
