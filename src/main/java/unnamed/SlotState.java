package unnamed;

/**
 * Which area a board cell belongs to: the park (merge area) or a fort slot of the battle layer.
 */
enum SlotState {
    Park,
    Fort
}
