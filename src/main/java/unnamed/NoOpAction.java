package unnamed;

/**
 * Adds nothing to Action; all behaviour comes from the base class.
 */
class NoOpAction extends Action {

}
