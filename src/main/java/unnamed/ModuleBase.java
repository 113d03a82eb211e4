package unnamed;

/**
 * Base of the module placeholders.
 */
public class ModuleBase {
}
