package unnamed;

/**
 * Callbacks for a ListItem being added or removed.
 */
public interface ItemListener {
    void onItemAdded(ListItem item);

    void onItemRemoved(ListItem item);

}
