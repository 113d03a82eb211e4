/*
 * Lazy mapped view of another ElementIterable. Each iterator wraps a fresh iterator of the source
 * and applies the transformer to an element only when next() is called. Nothing is computed or
 * stored up front, and iteration reflects the source's current elements. The static getters give
 * the anonymous iterator access to the two fields.
 */
package unnamed;

import java.util.Iterator;

public final class MappingSequence<T, R> implements ElementIterable<R> {
    private final ElementIterable<T> sequence;
    private final Transformer<T, R> transformer;
    public static final Transformer getTransformer(MappingSequence mappingSequence) { return mappingSequence.transformer; }
    public static final ElementIterable getSequence(MappingSequence mappingSequence) { return mappingSequence.sequence; }

    @Override
    public Iterator<R> iterator() {
        return new Iterator<R>() {
            private final Iterator<T> sourceIterator = MappingSequence.getSequence(MappingSequence.this).iterator();
            @Override public R next() {
                // Reaching past the end propagates whatever the source iterator throws.
                return (R) MappingSequence.getTransformer(MappingSequence.this).transform(sourceIterator.next());
            }
            public boolean hasNext() { return this.sourceIterator.hasNext(); }
            // The view is read-only, so elements cannot be removed through it.
            public void remove() { throw new UnsupportedOperationException("Operation is not supported for read-only collection"); }
        };
    }

    public MappingSequence(ElementIterable<? extends T> sequence, Transformer<? super T, ? extends R> transformer) {
        NullChecks.checkParameterNotNull(sequence, "sequence");
        NullChecks.checkParameterNotNull(transformer, "transformer");
        this.sequence = (ElementIterable<T>) sequence;
        this.transformer = (Transformer<T, R>) transformer;
    }
}
