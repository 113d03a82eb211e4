/*
 * Turns a value into bytes and may fail with IOException.
 */
package unnamed;

public interface Serializer<T> {
    byte[] toBytes(T value) throws java.io.IOException;
}
