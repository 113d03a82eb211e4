package unnamed;

/**
 * Adds nothing to BattleBlockBase; all behaviour comes from the base.
 */
class  BattleBlockPlaceholder extends BattleBlockBase {

}
