package unnamed;

/**
 * The name the attribution code logs through Logger under.
 */
public class AfLogger extends Logger {
}
