/*
 * Adds nothing to NoOpAction; all behaviour is inherited from it unchanged.
 */
package unnamed;

class DefaultEventListener extends NoOpAction{
}
