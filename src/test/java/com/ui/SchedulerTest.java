/*
 * Checks Scheduler timing by calling update with fixed time steps on a fresh scheduler in each
 * test: a task's repeat count, an endless task that runs until it is cancelled by name, and a name
 * with no runnable that is held for its delay.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SchedulerTest {
    @Test
    public void repeatingTaskRunsItsCountThenEnds() {
        Scheduler scheduler = new Scheduler();
        int[] runs = {0};
        // Interval 1 second, repeat count 3. Ten updates of 0.5 add up to 5 seconds, which would
        // allow five runs, so the count must stop it at three.
        scheduler.schedule(1f, () -> runs[0]++, "tick", 3);
        for (int i = 0; i < 10; i++) {
            scheduler.update(0.5f);
        }
        assertEquals(3, runs[0]);
        assertFalse(scheduler.hasTask("tick"));
    }

    @Test
    public void endlessNamedTaskRunsUntilCancelled() {
        Scheduler scheduler = new Scheduler();
        int[] runs = {0};
        // A count of -1 repeats without end, and each 0.1 update gives one run.
        scheduler.schedule(0.1f, () -> runs[0]++, "poll", -1);
        scheduler.update(0.1f);
        scheduler.update(0.1f);
        assertTrue(scheduler.hasTask("poll"));
        scheduler.cancel("poll");
        scheduler.update(0.1f);
        // The cancel comes before the third update, so only the two earlier runs happened.
        assertEquals(2, runs[0]);
    }

    @Test
    public void nameWithoutRunnableHoldsForItsDelay() {
        Scheduler scheduler = new Scheduler();
        // A null runnable still holds the name "lock". It is kept after 0.6 seconds and gone after
        // 1.2, once the 1-second delay has passed.
        scheduler.schedule(1f, null, "lock");
        scheduler.update(0.6f);
        assertTrue(scheduler.hasTask("lock"));
        scheduler.update(0.6f);
        assertFalse(scheduler.hasTask("lock"));
    }
}
