/*
 * Throws when toIndex exceeds size; toIndex equal to size passes, as an exclusive end.
 */
package unnamed;

class IndexChecks {
    public static final void checkToIndex(int toIndex, int size) throws Throwable {
        if (toIndex > size)
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
    }
}
