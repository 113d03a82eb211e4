/*
 * Keeps entries in a doubly linked chain from head (eldest) to tail (newest) and iterates them in
 * either direction. Each iterator it hands out is recorded as a key in a WeakHashMap, so the map
 * holds its iterators only weakly and they can be collected once callers drop them. Ascending
 * iteration runs from head to tail through previous links, and descending runs from tail to head
 * through next links. The addition iterator instead re-reads links as it goes. setValue throws, so
 * entries cannot be changed through the Map.Entry interface.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class IterableWeakMap<K, V> implements Iterable<Map.Entry<K, V>> {
    private Entry<K, V> head;
    private Entry<K, V> tail;
    private WeakHashMap<Object,  Boolean> iterators = new WeakHashMap<>();
    /**
     * size() reports this counter rather than walking the chain.
     */
    private int count = 0;

    public int size() {
        return count;
    }

    @NonNull
    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator<K,V> ascendingIterator = new AscendingIterator<>(head, tail);
        iterators.put(ascendingIterator, false);
        return ascendingIterator;
    }

    public Iterator<Map.Entry<K, V>> descendingIterator() {
        DescendingIterator<K,V> descendingIterator = new DescendingIterator<>(tail, head);
        iterators.put(descendingIterator, false);
        return descendingIterator;
    }

    public AdditionIterator iteratorWithAdditions() {
        AdditionIterator additionIterator = new AdditionIterator();
        iterators.put(additionIterator, false);
        return additionIterator;
    }

    public Map.Entry<K,V> eldest() {
        return head;
    }

    public Map.Entry<K,V> newest() {
        return tail;
    }

    /**
     * Equal only to another IterableWeakMap of the same size whose entries match in ascending
     * order by key and value; the final check also rejects chains whose real lengths differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IterableWeakMap)) {
            return false;
        }
        IterableWeakMap map = (IterableWeakMap) obj;
        if (size() != map.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Shared walk for both fixed-direction iterators: it returns current and steps with successor
     * until it reaches end. With head A, B and tail C, ascending yields A, B, C, and hasNext is
     * then false because current was end.
     */
    private static abstract class LinkedIterator<K,V> implements Iterator {

        Entry<K, V> end;
        Entry<K, V> current;

        @Override
        public Object next() {
            return nextEntry();
        }

        LinkedIterator(Entry<K, V> start, Entry<K, V> end) {
            this.end = end;
            this.current = start;
        }

        @Override
        public boolean hasNext() {
            return current != null;
        }

        private Entry<K, V> computeNext() {
            // A null end means the chain was empty when the iterator was made; the start is then
            // returned at most once.
            if (current == end || end == null) {
                return null;
            }
            return successor(current);
        }

        public Map.Entry<K, V> nextEntry() {
            Entry<K, V> result = current;
            current = computeNext();
            return result;
        }

        abstract Entry<K, V> successor(Entry<K, V> entry);

    }
    private static class DescendingIterator<K, V> extends LinkedIterator<K,V> {

        DescendingIterator(Entry<K, V> start, Entry<K, V> end) {
            super(start, end);
        }

        @Override
        Entry<K, V> successor(Entry<K, V> entry) {
            return entry.next;
        }
    }

    static class AscendingIterator<K, V> extends LinkedIterator<K,V> {
        AscendingIterator(Entry<K, V> start, Entry<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Entry<K, V> successor(Entry<K, V> entry) {
            return entry.previous;
        }
    }

    /**
     * Equality uses key and value only and ignores the links.
     */
    static class Entry<K, V> implements Map.Entry<K, V> {
        @NonNull
        K key;
        @NonNull
        V value;

        Entry<K, V> previous;
        Entry<K, V> next;

        @NonNull
        @Override
        public K getKey() {
            return key;
        }

        @NonNull
        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V v) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Entry)) {
                return false;
            }
            Entry entry = (Entry) o;
            return key.equals(entry.key) && value.equals(entry.value);
        }
    }


    /**
     * Unlike the other iterators, this one keeps no fixed end. The first advance reads head at
     * that moment, and each hasNext checks current.previous afresh, so entries linked beyond the
     * current one during iteration are still visited. next returns null instead of throwing when
     * head is null.
     */
    private class AdditionIterator implements Iterator {
        private Entry<K, V> current;
        private boolean beforeStart = true;

        @Override
        public Object next() {
            return advance();
        }

        @Override
        public boolean hasNext() {
            if (beforeStart) {
                return head != null;
            }
            return current != null && current.previous != null;
        }

        public Map.Entry<K, V> advance() {
            if (beforeStart) {
                beforeStart = false;
                current = IterableWeakMap.this.head;
            } else {
                current = current != null ? current.previous : null;
            }
            return current;
        }

    }
}
