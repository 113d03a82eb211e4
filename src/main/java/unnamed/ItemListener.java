/*
 * Callbacks for when a Tracker item is added or removed.
 */
package unnamed;

public interface ItemListener {
    void onItemAdded(Tracker item);

    void onItemRemoved(Tracker item);

}
