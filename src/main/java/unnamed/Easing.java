package unnamed;

/**
 * The easing curves the actions take by name; each is one of the curves of Easings.
 */
public enum Easing {
    QuadOut(Easings.quadOut),
    QuadInOut(Easings.quadInOut),
    QuartOut(Easings.quartOut),
    QuintIn(Easings.quintIn),
    CircIn(Easings.circIn),
    BackOut(Easings.backOut),
    BounceOut(Easings.bounceOut);

    private final Interpolator curve;

    Easing(Interpolator curve) {
        this.curve = curve;
    }

    /** Maps progress 0..1 to the eased progress. */
    public float apply(float progress) {
        return (float) curve.interpolate(progress);
    }
}
