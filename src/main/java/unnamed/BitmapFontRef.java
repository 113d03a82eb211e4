/*
 * Holds a font name that must not be null, which toString returns as it stands.
 */
package unnamed;

public abstract class BitmapFontRef {

	String name;

	public BitmapFontRef(String name) {
		if (name == null) {
			throw new IllegalArgumentException("name cannot be null.");
		}
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
