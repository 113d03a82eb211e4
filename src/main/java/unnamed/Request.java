package unnamed;

/**
 * A request built by a RequestFactory or parsed by a JsonParser.
 */
public interface Request {
}
