package unnamed;

/**
 * Base of the text appending helpers.
 */
class TextAppenderBase {
}
