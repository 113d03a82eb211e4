package unnamed;

/**
 * One slot of a Skeleton, handing on to the spine-libgdx Slot.
 */
public class AttachmentSlot {
    final com.esotericsoftware.spine.Slot slot;

    AttachmentSlot(com.esotericsoftware.spine.Slot slot) {
        this.slot = slot;
    }

    /**
     * Null empties the slot; otherwise the slot shows the skin's attachment of the same name.
     */
    public void setAttachment(BitmapFontRef attachment) {
        if (attachment == null) {
            slot.setAttachment(null);
        } else {
            slot.setAttachment(slot.getSkeleton().getAttachment(slot.getData().getIndex(), attachment.toString()));
        }
    }
}
