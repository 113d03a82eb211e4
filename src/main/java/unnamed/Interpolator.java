/*
 * Single-method mapping from one double input to a double output.
 */
package unnamed;

public interface Interpolator {
  double interpolate(double input);
}
