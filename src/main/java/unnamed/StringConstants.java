/*
 * Holds one shared constant, EMPTY_VALUE, which is null.
 */
package unnamed;

public class StringConstants {
    public static final String EMPTY_VALUE = null ;
}
