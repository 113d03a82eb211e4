/*
 * Routes game events to listeners kept in one insertion-ordered map per GameEvent ordinal, keyed
 * by an owner object whose value is a Runnable or a BuffCallback. postEvent holds an event until
 * flushPending, while fire delivers it at once; both deliver through dispatch. While a dispatch
 * runs, register and unregister calls are queued, and applyQueues replays them after the outermost
 * dispatch ends, so a listener map never changes while it is being iterated. currentEvent,
 * dispatching and the queues are shared state, and none of it is synchronized.
 */
package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

public class EventBus {
    private GameModel.GameEvent currentEvent;
    final int eventCount;
    private boolean dispatching;
    // Changes requested while dispatching are queued and applied afterwards
    private Array<Object> removeQueue;
    private Array<PendingOp> addQueue;
    private Array<PendingOp> removeEntryQueue;
    /**
     * Keyed by event ordinal, so posting the same event twice before a flush keeps one entry
     * holding the latest array.
     */
    private OrderedMap<Integer, Object[]> pendingEvents;
    /**
     * Holds the batch being delivered, so events posted by listeners during delivery go to
     * pendingEvents and wait for the next flush.
     */
    private OrderedMap<Integer, Object[]> dispatchingEvents;
    /**
     * Indexed by event ordinal; each map holds one entry per owner, so registering the same owner
     * for the same event again replaces its callback.
     */
    private OrderedMap<Object, Object>[] listeners;

    EventBus() {
        this.eventCount = GameModel.GameEvent.values().length;
        this.dispatching = false;
        this.removeQueue = new Array<Object>(Object.class);
        this.addQueue = new Array<PendingOp>(PendingOp.class);
        this.removeEntryQueue = new Array<PendingOp>(PendingOp.class);
        this.pendingEvents = new OrderedMap<Integer, Object[]>();
        this.dispatchingEvents = new OrderedMap<Integer, Object[]>();
        this.listeners = new OrderedMap[this.eventCount];
        for (int i = 0; i < this.listeners.length; ++i) {
            this.listeners[i] = new OrderedMap<Object, Object>();
        }
    }

    public void register(final Object o, final GameModel.GameEvent gameEvent, final Object o2) {
        if (this.dispatching) {
            this.addQueue.add(new PendingOp(gameEvent.ordinal(), o, o2));
        } else {
            this.listeners[gameEvent.ordinal()].put(o, o2);
        }
    }

    /**
     * Removes the owner from every event, not just one.
     */
    public void unregister(final Object o) {
        if (this.dispatching) {
            this.removeQueue.add(o);
        } else {
            for (int i = 0; i < this.eventCount; ++i) {
                this.listeners[i].remove(o);
            }
        }
    }

    public void unregisterFrom(final Object o, final GameModel.GameEvent gameEvent) {
        if (this.dispatching) {
            this.removeEntryQueue.add(new PendingOp(gameEvent.ordinal(), o));
        } else {
            this.listeners[gameEvent.ordinal()].remove(o);
        }
    }

    public void postEvent(final GameModel.GameEvent gameEvent, final Object[] array) {
        this.pendingEvents.put(gameEvent.ordinal(), array);
    }

    /**
     * pendingEvents is copied and cleared before delivery starts, so anything posted during this
     * loop is delivered by the next call, not this one.
     */
    void flushPending() {
        if (this.pendingEvents.isEmpty()) {
            return;
        }
        this.dispatchingEvents.putAll(this.pendingEvents);
        final OrderedMap<Integer, Object[]> dispatchingEvents = this.dispatchingEvents;
        this.pendingEvents.clear();
        this.dispatching = true;
        // Entry keys are ordinals, so indexing values() turns each key back into its GameEvent.
        final GameModel.GameEvent[] values = GameModel.GameEvent.values();
        for (final ObjectMap.Entry entry : dispatchingEvents) {
            this.currentEvent = values[(int) entry.key];
            this.dispatch((int) entry.key, (Object[]) entry.value);
        }
        this.dispatching = false;
        this.currentEvent = null;
        this.dispatchingEvents.clear();
        // Queued changes are applied only after dispatching is false again, so they update the
        // maps directly instead of being queued once more.
        this.applyQueues();
    }

    /**
     * Order matters: single-event removals, then full removals, then additions. An owner that
     * unregistered and registered again during the same dispatch therefore ends up registered.
     */
    void applyQueues() {
        if (this.removeEntryQueue.size > 0) {
            for (int i = 0; i < this.removeEntryQueue.size; ++i) {
                final PendingOp pendingOp = this.removeEntryQueue.items[i];
                this.listeners[pendingOp.eventIndex].remove(pendingOp.key);
            }
            this.removeEntryQueue.clear();
        }
        if (this.removeQueue.size > 0) {
            for (int j = 0; j < this.removeQueue.size; ++j) {
                for (int k = 0; k < this.eventCount; ++k) {
                    this.listeners[k].remove(this.removeQueue.items[j]);
                }
            }
            this.removeQueue.clear();
        }
        if (this.addQueue.size > 0) {
            for (int l = 0; l < this.addQueue.size; ++l) {
                final PendingOp pendingOp2 = this.addQueue.items[l];
                this.listeners[pendingOp2.eventIndex].put(pendingOp2.key, pendingOp2.value);
            }
            this.addQueue.clear();
        }
    }

    /**
     * Dispatches immediately. Nothing runs if the event has no listeners, or if the same event is
     * already being dispatched, which stops a listener from re-firing its own event. Fired from
     * inside another dispatch, it leaves that dispatch's state and queues to the outer one.
     */
    public void fire(final GameModel.GameEvent gameEvent, final Object[] array) {
        if (this.listeners[gameEvent.ordinal()].isEmpty()) {
            return;
        }
        if (this.currentEvent == gameEvent) {
            return;
        }
        final boolean outerDispatching = this.dispatching;
        final GameModel.GameEvent outerEvent = this.currentEvent;
        this.dispatching = true;
        this.currentEvent = gameEvent;
        this.dispatch(gameEvent.ordinal(), array);
        this.currentEvent = outerEvent;
        this.dispatching = outerDispatching;
        if (!outerDispatching) this.applyQueues();
    }

    /**
     * A Runnable is run with no arguments. Any other value is cast to BuffCallback only for
     * VideoReward and gets array[0] as a RewardPoint, so that event's payload must start with one.
     * Non-Runnable values on any other event are skipped.
     */
    void dispatch(final int n, final Object[] array) {
        final OrderedMap<Object, Object> orderedMap = this.listeners[n];
        if (orderedMap.isEmpty()) {
            return;
        }
        for (final ObjectMap.Entry entry : orderedMap) {
            if (entry.value instanceof Runnable) {
                ((Runnable) entry.value).run();
            } else {
                if (n != GameModel.GameEvent.VideoReward.ordinal()) {
                    continue;
                }
                ((GameModel.BuffCallback) entry.value).run((RewardPoint) array[0]);
            }
        }
    }

    /**
     * One queued change; value stays null for the removal form.
     */
    class PendingOp {
        int eventIndex;
        Object key;
        Object value;

        PendingOp(final int eventIndex, final Object key) {
            this.eventIndex = eventIndex;
            this.key = key;
        }

        PendingOp(final int eventIndex, final Object key, final Object value) {
            this.eventIndex = eventIndex;
            this.key = key;
            this.value = value;
        }
    }
}
