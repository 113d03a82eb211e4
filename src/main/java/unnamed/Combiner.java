/*
 * Generic two-argument function that returns a result of type R.
 */
package unnamed;

public interface Combiner<P1, P2, R> {
    R apply(P1 p1, P2 p2);
}
