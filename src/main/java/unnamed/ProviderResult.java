package unnamed;

/**
 * What a DataProvider provides.
 */
public interface ProviderResult {
}
