package unnamed;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.Event;

/**
 * Plays animations on numbered tracks and applies them to a Skeleton, handing on to the
 * spine-libgdx AnimationState. Listeners hear of events keyed in an animation and of each
 * completed loop.
 */
public class AnimationState {
    final com.esotericsoftware.spine.AnimationState state;
    private final SkeletonData skeletonData;

    public AnimationState(AnimationStateData data) {
        state = new com.esotericsoftware.spine.AnimationState(data.data);
        skeletonData = data.skeletonData;
    }

    public void update(float delta) {
        state.update(delta);
    }

    /**
     * @return true when any track changed the skeleton's pose.
     */
    public boolean apply(Skeleton skeleton) {
        return state.apply(skeleton.skeleton);
    }

    public void setAnimation(int trackIndex, Animation animation, boolean loop) {
        state.setAnimation(trackIndex, animation, loop);
    }

    /**
     * @return null when nothing plays on the track.
     */
    public TrackEvent getCurrent(int trackIndex) {
        TrackEntry entry = state.getCurrent(trackIndex);
        return entry == null ? null : new TrackEvent(entry, null);
    }

    public void clearTracks() {
        state.clearTracks();
    }

    public void addListener(final Listener listener) {
        state.addListener(new AnimationStateAdapter() {
            @Override
            public void complete(TrackEntry entry) {
                listener.onComplete(new TrackEvent(entry, null));
            }

            @Override
            public void event(TrackEntry entry, Event event) {
                listener.onEvent(new TrackEvent(entry, skeletonData.findEvent(event.getData().getName())));
            }
        });
    }

    /**
     * One playing track, and for an event callback the event that fired.
     */
    public static class TrackEvent {
        private final TrackEntry entry;
        private final NamedValue event;

        TrackEvent(TrackEntry entry, NamedValue event) {
            this.entry = entry;
            this.event = event;
        }

        /**
         * Seconds played on this track since its animation was set.
         */
        public float getTime() {
            return entry.getTrackTime();
        }

        public void setTimeScale(float timeScale) {
            entry.setTimeScale(timeScale);
        }

        /**
         * @return null outside an event callback.
         */
        public NamedValue getEvent() {
            return event;
        }

        /**
         * The animation playing on the track.
         */
        public Animation getEntry() {
            return entry.getAnimation();
        }
    }

    public interface Listener {
        void onEvent(TrackEvent event);

        void onComplete(TrackEvent event);
    }

    /**
     * A Listener that ignores both callbacks until one is overridden.
     */
    public abstract static class AnimationListener implements Listener {
        @Override
        public void onEvent(TrackEvent event) {
        }

        @Override
        public void onComplete(TrackEvent event) {
        }
    }
}
