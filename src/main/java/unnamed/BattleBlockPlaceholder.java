package unnamed;

/**
 * Adds nothing to BattleBlockActor; all behaviour comes from the base.
 */
class  BattleBlockPlaceholder extends BattleBlockActor {

}
