/*
 * Plays a component's stored transitions over time. play finds the data by name, stops any player
 * already running under that name, and adds a Player action to the owner. Each frame the Player
 * scales its step by the shared speed, waits out its delay, loops through totalDuration as many
 * times as asked, and calls apply, which interpolates every started item onto the owner or a
 * child. The playing map tracks live players by name so stop and isPlaying can find them, and a
 * Player removes its own entry when its last loop ends.
 */
package com.ui;

import com.badlogic.gdx.utils.ObjectMap;

import unnamed.Action;

/**
 * The transitions of a built component, played by name: each runs as an action on the component
 * that moves, fades, scales or shows its children over time.
 */
public class Transitions {
    private final GObject owner;
    private final TransitionData[] data;
    private final GObject[] children;
    private final ObjectMap<String, Player> playing = new ObjectMap<>();
    private float speed = 1;

    Transitions(GObject owner, TransitionData[] data, GObject[] children) {
        this.owner = owner;
        // A null data array becomes empty, so playAutoPlay and find loop over nothing instead of
        // failing.
        this.data = data == null ? new TransitionData[0] : data;
        this.children = children;
    }

    /** Starts the transitions stored as auto-play. */
    void playAutoPlay() {
        for (TransitionData transition : data) {
            if (transition.autoPlay) {
                play(transition.name, transition.autoPlayDelay, transition.autoPlayTimes);
            }
        }
    }

    private TransitionData find(String name) {
        for (TransitionData transition : data) {
            if (transition.name.equals(name)) {
                return transition;
            }
        }
        return null;
    }

    /**
     * Plays a transition after delay seconds: times below 0 repeats forever, 0 or 1 plays once,
     * n plays n times. Playing one already running restarts it; an unknown name does nothing.
     */
    public void play(String name, float delay, int times) {
        TransitionData transition = find(name);
        if (transition == null) {
            return;
        }
        stop(name);
        // Times are normalised: any negative value becomes -1, which repeats forever because the
        // Player only counts down positive values, and 0 becomes 1; play(name, 0, 3) gives a
        // Player with 3 loops.
        Player player = new Player(transition, delay, times < 0 ? -1 : Math.max(times, 1));
        playing.put(name, player);
        owner.addAction(player);
    }

    public void play(String name) {
        play(name, 0, 1);
    }

    public boolean isPlaying(String name) {
        return playing.containsKey(name);
    }

    /** Stops a transition where it stands. */
    public void stop(String name) {
        Player player = playing.remove(name);
        if (player != null) {
            // Marking it finished makes act return at once and isComplete report true.
            player.finished = true;
            owner.removeAction(player);
        }
    }

    /** Stops every playing transition. */
    public void stop() {
        // The keys are copied to an array first because stop(name) removes entries from the map
        // being iterated.
        for (String name : playing.keys().toArray()) {
            stop(name);
        }
    }

    /** Playback rate of every transition: 2 plays twice as fast. */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    private GObject targetOf(TransitionData.Item item) {
        // TARGET_SELF means the owner itself; any other target is an index into the children
        // array.
        return item.target == TransitionData.TARGET_SELF ? owner : children[item.target];
    }

    private void apply(TransitionData transition, float time) {
        for (TransitionData.Item item : transition.items) {
            if (time < item.time) {
                continue;
            }
            // Items whose start time has not come are skipped, and a zero or negative duration
            // jumps straight to the end value. With time 1.5, item time 1 and duration 2, progress
            // is 0.25, so a move from 0 to 100 lands at 25.
            float progress = item.duration <= 0 ? 1 : Math.min(1, (time - item.time) / item.duration);
            float a = item.fromA + (item.toA - item.fromA) * progress;
            float b = item.fromB + (item.toB - item.fromB) * progress;
            GObject target = targetOf(item);
            switch (item.kind) {
                case TransitionData.KIND_XY:
                    target.setPosition(a, b);
                    break;
                case TransitionData.KIND_ALPHA:
                    target.setAlpha(a);
                    break;
                case TransitionData.KIND_SCALE:
                    target.setScale(a, b);
                    break;
                case TransitionData.KIND_VISIBLE:
                    // Visibility is not interpolated: it holds fromA until the item ends, then
                    // switches to toA, nonzero meaning visible.
                    target.setVisible((progress < 1 ? item.fromA : item.toA) != 0);
                    break;
                default:
                    break;
            }
        }
    }

    private class Player extends Action {
        private final TransitionData transition;
        private float delay;
        private int timesLeft;
        private float time;
        boolean finished;

        Player(TransitionData transition, float delay, int times) {
            this.transition = transition;
            this.delay = delay;
            this.timesLeft = times;
            this.name = transition.name;
        }

        @Override
        public void act(float delta) {
            if (finished) {
                return;
            }
            delta *= speed;
            if (delay > 0) {
                delay -= delta;
                if (delay > 0) {
                    return;
                }
                // The step left over after the delay is carried into the clock: with 0.1 seconds
                // of delay left and a 0.3 step, delay becomes -0.2 and the clock starts at 0.2.
                delta = -delay;
                delay = 0;
            }
            time += delta;
            // Each completed loop snaps every item to its end state before wrapping, so a step
            // that spans several loops still ends each one. With totalDuration 2, time 5 and
            // endless repeats, the end is applied twice and time is left at 1.
            while (time >= transition.totalDuration) {
                apply(transition, transition.totalDuration);
                // Only a positive count is decremented; -1 never reaches zero, so the transition
                // repeats until stopped.
                if (timesLeft > 0 && --timesLeft == 0) {
                    finished = true;
                    playing.remove(transition.name);
                    return;
                }
                // Subtracting a zero length would never bring time below it, so a zero-length
                // transition returns after applying its end state.
                if (transition.totalDuration <= 0) {
                    return;
                }
                time -= transition.totalDuration;
            }
            apply(transition, time);
        }

        @Override
        public boolean isComplete() {
            return finished;
        }
    }
}
