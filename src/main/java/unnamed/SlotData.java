package unnamed;

/**
 * Setup data of one slot, kept by name in SkeletonData; colour and attachment stay in spine-libgdx's SlotData.
 */
public class SlotData {
    final String name;

    SlotData(String name) {
        this.name = name;
    }
}
