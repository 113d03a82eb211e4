/*
 * Mutable snapshot of a target's position and whether it is alive.
 */
package unnamed;

public class TargetState {
    float targetX;
    float targetY;
    boolean alive = true;
}
