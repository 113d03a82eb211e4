/*
 * Exercises node actions by stepping one TweenManager by hand in 0.05 s ticks, with time summing
 * those ticks as a clock that callbacks can read. setUp puts the manager in the static
 * GObject.tweens before each test. Each test then adds actions to node (or to a progress bar),
 * calls run for a span, and checks position, alpha, parent, value or the log that callbacks append
 * to.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.ui.GObject;
import org.junit.Before;
import org.junit.Test;

public class ActionsTest {
    private final TweenManager manager = new TweenManager();
    private final GObject node = new GObject();
    private final Array<String> log = new Array<>();
    private float time;

    @Before
    public void setUp() {
        GObject.tweens = manager;
    }

    private void run(float seconds) {
        // The span becomes a whole number of ticks by rounding, so run(0.35f) makes 7 ticks and
        // run(3.02f) makes 60, exactly 3 s.
        for (int i = 0; i < Math.round(seconds / 0.05f); i++) {
            time += 0.05f;
            manager.update(0.05f);
        }
    }

    @Test
    public void sequenceRunsItsStepsInTurn() {
        node.addAction(Actions.sequence(Actions.moveTo(0.5f, 100, 0), Actions.fadeTo(0.5f, 0),
                Actions.run(() -> log.add("done"))));
        // The move and the fade each last 0.5 s and run one after the other, so after the first
        // half second x has arrived but alpha is still 1.
        run(0.5f);
        assertEquals(100, node.getX(), 0.01f);
        assertEquals(1, node.getAlpha(), 0.01f);
        run(0.5f);
        assertEquals(0, node.getAlpha(), 0.01f);
        assertEquals("[done]", log.toString());
    }

    @Test
    public void aNewDestinationIsMeasuredFromTheStart() {
        node.setPosition(10, 0);
        MoveToPositionAction move = new MoveToPositionAction(1, 50, 0, 0, 0);
        node.addAction(move);
        // Half of the 1 s move from 10 to 50 gives 30; after the destination changes, the
        // remaining half ends exactly on 90.
        run(0.5f);
        assertEquals(30, node.getX(), 0.01f);
        move.setDestination(90, 0);
        run(0.5f);
        assertEquals(90, node.getX(), 0.01f);
    }

    @Test
    public void delayedRunCallsBackOnceItsTimeIsUp() {
        node.addAction(Actions.delayRun(0.4f, () -> log.add("at " + Math.round(time * 100))));
        // Seven ticks reach 0.35 s, short of the 0.4 s delay. The callback logs time in
        // hundredths, so it fires on the eighth tick as "at 40", and only once in the following
        // second.
        run(0.35f);
        assertEquals(0, log.size);
        run(1);
        assertEquals("[at 40]", log.toString());
    }

    @Test
    public void repeatRunsATimerUntilItIsRemoved() {
        Action timer = node.addAction(Actions.delayRun(1, () -> log.add("tick")).repeat(-1));
        run(3.02f);
        assertEquals(3, log.size);
        node.removeAction(timer);
        run(2);
        assertEquals(3, log.size);
    }

    @Test
    public void repeatedSequenceStartsItsStepsOver() {
        node.addAction(Actions.sequence(Actions.moveTo(0.5f, 10, 0), Actions.moveTo(0.5f, 0, 0)).repeat(-1));
        // After 25 ticks, the first 1 s cycle has ended back at 0 and the next is 0.25 s into its
        // 0.5 s move toward 10, so x is 5.
        run(1.25f);
        assertEquals(5, node.getX(), 0.01f);
    }

    @Test
    public void callbackGetsTheRunningActionAndCanStopIt() {
        // The callback is handed its own running action; removing it on the third poll stops the
        // endless repeat, so 20 ticks log only three polls.
        node.addAction(Actions.run(action -> {
            log.add("poll");
            if (log.size == 3) node.removeAction(action);
        }).repeat(-1));
        run(1);
        assertEquals(3, log.size);
    }

    @Test
    public void moveFollowsItsEasing() {
        node.addAction(Actions.moveTo(1, 100, 0, Easing.QuadOut));
        // QuadOut at half time gives 1 - (1 - 0.5)² = 0.75 of the way, so x is 75 rather than the
        // 50 of a straight-line move.
        run(0.5f);
        assertEquals(75, node.getX(), 0.01f);
        run(0.5f);
        assertEquals(100, node.getX(), 0.01f);
    }

    @Test
    public void bezierMoveBendsOffTheStraightLine() {
        node.addAction(Actions.curveMoveTo(1, 0, 0, 10, 0, 0.25f, 0.5f, 0.75f, 0.5f, 1));
        run(0.5f);
        assertEquals(5, node.getX(), 0.01f);
        assertEquals(3.75f, node.getY(), 0.01f);
        run(0.5f);
        assertEquals(10, node.getX(), 0.01f);
        assertEquals(0, node.getY(), 0.01f);
    }

    @Test
    public void removeAfterTakesTheNodeOffItsParent() {
        GObject parent = new GObject();
        parent.addChild(node);
        node.addAction(Actions.removeAfter(0.2f));
        run(0.15f);
        assertTrue(node.parent == parent);
        run(0.1f);
        assertNull(node.parent);
    }

    @Test
    public void runningProgressTweenTurnsToANewValue() {
        ProgressBarWidget bar = new ProgressBarWidget();
        // The half-time value of 0.75 means the bar starts at 1. Retargeting to 0.25 starts a
        // fresh 1 s tween from the current 0.75: half of it reaches 0.5 and the rest reaches 0.25.
        bar.setValueAnimated(0.5f, 1);
        run(0.5f);
        assertEquals(0.75f, bar.getValue(), 0.01f);
        bar.setValueAnimated(0.25f, 1);
        run(0.5f);
        assertEquals(0.5f, bar.getValue(), 0.01f);
        run(0.5f);
        assertEquals(0.25f, bar.getValue(), 0.01f);
    }
}
