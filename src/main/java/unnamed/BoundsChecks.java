package unnamed;

/**
 * OffsetChecks under the name DeflaterSink calls.
 */
public class BoundsChecks extends OffsetChecks {
}
