package unnamed;

/**
 * Base of the dialog placeholders.
 */
public class BaseDialog {
}
