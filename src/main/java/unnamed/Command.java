/*
 * Single action object run through execute, with no arguments or result.
 */
package unnamed;

public interface Command {

    public abstract void execute();
}
