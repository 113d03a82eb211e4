/*
 * Builds new action objects for each call; one instance per target and run. Delays, runs and
 * removals are all countdowns, with duration 0 meaning at once. Sequence and Parallel drive their
 * child steps, passing their own target down on every frame. The timed actions record the target's
 * state in captureStart and blend towards the end value in update(progress).
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;

/**
 * Makes the actions the game runs on its objects. Durations are in seconds.
 */
public class Actions {

    /** Runs the steps one after another. */
    public static Action sequence(Action... steps) {
        return new Sequence(steps);
    }

    /** Runs the steps together; done when all are. */
    public static Action parallel(Action... steps) {
        return new Parallel(steps);
    }

    /** Waits; a step of a sequence. */
    public static Action delay(float duration) {
        // A null runnable makes the countdown a pure wait.
        return new CountdownAction(duration, (Runnable) null);
    }

    /** Removes the target from its parent and disposes it after the duration. */
    public static Action removeAfter(float duration) {
        // The callback reaches the target through the running action, so it removes whatever
        // target the action has when it fires.
        return new CountdownAction(duration, action -> action.target.remove());
    }

    public static Action removeSelf() {
        return removeAfter(0);
    }

    public static Action run(Runnable runnable) {
        return new CountdownAction(0, runnable);
    }

    /** The callback gets the running action. */
    public static Action run(ActionCallback callback) {
        return new CountdownAction(0, callback);
    }

    public static Action run(float delay, ActionCallback callback) {
        return new CountdownAction(delay, callback);
    }

    public static Action delayRun(float delay, Runnable runnable) {
        return new CountdownAction(delay, runnable);
    }

    public static Action moveTo(float duration, float x, float y) {
        return new MoveToAction(duration, x, y);
    }

    public static Action moveTo(float duration, float x, float y, Easing easing) {
        // setInterpolation returns the action, so the easing chains onto the new move.
        return moveTo(duration, x, y).setInterpolation(easing);
    }

    public static Action moveBy(float duration, float dx, float dy) {
        return new TweenMove(duration, dx, dy);
    }

    public static Action moveBy(float duration, float dx, float dy, Easing easing) {
        return moveBy(duration, dx, dy).setInterpolation(easing);
    }

    public static Action scaleTo(float duration, float scale) {
        // The same factor on both axes.
        return new ScaleTo(duration, scale, scale);
    }

    public static Action scaleTo(float duration, float scale, Easing easing) {
        return scaleTo(duration, scale).setInterpolation(easing);
    }

    public static Action scaleTo(float duration, float scaleX, float scaleY, Easing easing) {
        return new ScaleTo(duration, scaleX, scaleY).setInterpolation(easing);
    }

    public static Action fadeTo(float duration, float alpha) {
        return new FadeTo(duration, alpha);
    }

    public static Action sizeTo(float duration, float width, float height, Easing easing) {
        return new SizeTo(duration, width, height).setInterpolation(easing);
    }

    /** Drives the target's value (a progress bar's) to value. */
    public static Action progressTo(float duration, float value) {
        return new FloatRangeAction().setEnd(value).setDuration(duration);
    }

    public static Action progressTo(float duration, float value, Easing easing) {
        return progressTo(duration, value).setInterpolation(easing);
    }

    /** Flies along a curve; see BezierMotion for the control points. */
    public static Action curveMoveTo(float duration, float startX, float startY, float endX, float endY,
                                     float anchor1t, float offset1, float anchor2t, float offset2, int side) {
        return new BezierMotion(duration, startX, startY, endX, endY, anchor1t, offset1, anchor2t, offset2, side);
    }

    /** Moves to (x, y) in hops that rise height (negative is up) above the straight path. */
    public static Action jumpTo(float duration, float x, float y, float height, int jumps) {
        return new JumpTo(duration, x, y, height, jumps);
    }

    /** Jitters the target around where it stands, by at most (amountX, amountY), fading out. */
    public static Action shake(float duration, float amountX, float amountY) {
        return new ParticleDrift(duration, amountX, amountY);
    }

    /**
     * Runs its steps in order on its own target; index is the step in progress.
     */
    static class Sequence extends Action {
        final Action[] steps;
        int index;

        Sequence(Action[] steps) {
            this.steps = steps;
        }

        @Override
        public Action start() {
            // Every step is started here together, not when the sequence reaches it.
            index = 0;
            for (Action step : steps) {
                step.start();
            }
            return this;
        }

        @Override
        public void act(float delta) {
            while (index < steps.length) {
                Action step = steps[index];
                // The target is copied on each frame, so steps follow the sequence even if its
                // target is set after start.
                step.target = target;
                // step returns true when the step has finished; the loop then moves on in the same
                // frame, so delay(0.5) then run(r) with a frame of 0.6 ends the delay and fires r
                // at once.
                if (!step.step(delta)) {
                    return;
                }
                index++;
                // The frame's time went to the step that ended; the next one starts at zero.
                delta = 0;
            }
        }

        @Override
        public boolean isComplete() {
            // An empty sequence counts as complete from the start.
            return index >= steps.length;
        }
    }

    /**
     * Runs all steps on the same frames; done holds which have finished, so finished steps are not
     * stepped again.
     */
    static class Parallel extends Action {
        final Action[] steps;
        final boolean[] done;

        Parallel(Action[] steps) {
            this.steps = steps;
            done = new boolean[steps.length];
        }

        @Override
        public Action start() {
            for (int i = 0; i < steps.length; i++) {
                steps[i].start();
                done[i] = false;
            }
            return this;
        }

        @Override
        public void act(float delta) {
            for (int i = 0; i < steps.length; i++) {
                if (!done[i]) {
                    steps[i].target = target;
                    // Each unfinished step gets the full frame time.
                    done[i] = steps[i].step(delta);
                }
            }
        }

        @Override
        public boolean isComplete() {
            // With no steps the loop is skipped and the group counts as complete.
            for (boolean stepDone : done) {
                if (!stepDone) return false;
            }
            return true;
        }
    }

    static class ScaleTo extends TimedAction {
        final float endX, endY;
        float startX, startY;

        ScaleTo(float duration, float endX, float endY) {
            this.duration = duration;
            this.endX = endX;
            this.endY = endY;
        }

        @Override
        public void captureStart() {
            startX = target.getScaleX();
            startY = target.getScaleY();
        }

        @Override
        protected void update(float progress) {
            // Linear blend: a scale from 1 to 2 at progress 0.25 gives 1.25.
            target.setScale(startX + (endX - startX) * progress, startY + (endY - startY) * progress);
        }
    }

    static class FadeTo extends TimedAction {
        final float end;
        float start;

        FadeTo(float duration, float end) {
            this.duration = duration;
            this.end = end;
        }

        @Override
        public void captureStart() {
            start = target.getAlpha();
        }

        @Override
        protected void update(float progress) {
            // Alpha blends the same way from its value at start to end.
            target.setAlpha(start + (end - start) * progress);
        }
    }

    static class SizeTo extends TimedAction {
        final float endWidth, endHeight;
        float startWidth, startHeight;

        SizeTo(float duration, float endWidth, float endHeight) {
            this.duration = duration;
            this.endWidth = endWidth;
            this.endHeight = endHeight;
        }

        @Override
        public void captureStart() {
            startWidth = target.getWidth();
            startHeight = target.getHeight();
        }

        @Override
        protected void update(float progress) {
            // Width and height blend linearly from their values at start.
            target.setSize(startWidth + (endWidth - startWidth) * progress,
                    startHeight + (endHeight - startHeight) * progress);
        }
    }

    static class JumpTo extends TimedAction {
        final float endX, endY, height;
        final int jumps;
        float startX, startY;

        JumpTo(float duration, float endX, float endY, float height, int jumps) {
            this.duration = duration;
            this.endX = endX;
            this.endY = endY;
            this.height = height;
            this.jumps = jumps;
        }

        @Override
        public void captureStart() {
            startX = target.getX();
            startY = target.getY();
        }

        @Override
        protected void update(float progress) {
            // hop is the fraction within the current hop: with 3 jumps, progress 0.5 gives 1.5 % 1
            // = 0.5, and sin(π·0.5) = 1 is the full height. At progress 1, hop is 0, so the target
            // lands exactly on the end; 0 jumps gives no arc.
            float hop = progress * jumps % 1;
            target.setPosition(startX + (endX - startX) * progress,
                    startY + (endY - startY) * progress + height * MathUtils.sin(MathUtils.PI * hop));
        }
    }
}
