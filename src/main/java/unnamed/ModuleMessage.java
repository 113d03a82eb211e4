package unnamed;

/**
 * Messages the model sends to every module: a buff video was rewarded, or the map level moved.
 */
public enum ModuleMessage {
    SpeedBuff,
    MergeBuff,
    AttackBuff,
    GoldBuff,
    NextMapLevel,
    BackMapLevel,
    MaxMapLevelChange
}
