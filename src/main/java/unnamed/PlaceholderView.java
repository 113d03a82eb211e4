/*
 * Final dialog class that adds no members to BaseDialog.
 */
package unnamed;

public final class PlaceholderView extends BaseDialog {
}
