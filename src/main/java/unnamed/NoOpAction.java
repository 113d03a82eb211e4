package unnamed;

/**
 * Adds nothing to BaseAction; all behaviour comes from the base class.
 */
class NoOpAction extends BaseAction {

}
