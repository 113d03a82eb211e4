package unnamed;

/**
 * Only the name is checked; the other fields start at 0 or null.
 */
public class NamedValue{


    float originX;
    float originY;
    float rotation;
    String label;
    String iconName;
    int count;

    /**
     * Creates a new named value with the given name.
     *
     * @param name the name of the value, returned by {@link #toString()}.
     * @throws IllegalArgumentException if the name is null.
     */
    public NamedValue(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name cannot be null.");
        }

        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    final String name;
}
