/*
 * Supplies a ProviderResult on request.
 */
package unnamed;

public interface DataProvider {
    ProviderResult provide();
}
