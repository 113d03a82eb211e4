package unnamed;

/**
 * Marks a guide step whose completion the board reports (read by name from GuideStepConfig).
 */
public enum GuideTag {
    MergeCube,
    DragCube,
    BuyCube1,
    BuyCube2
}
