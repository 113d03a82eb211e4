package unnamed;

/**
 * Base of the sub-module placeholders.
 */
public class SubModuleBase {
}
