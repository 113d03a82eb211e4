/*
 * Adds up elapsed time into ticks of a set interval, calling onTick for each tick and onComplete
 * when maxCount ticks are reached; a maxCount of zero or less never completes.
 */
package unnamed;

class IntervalTimer  {
	MonsterActor listener;
	float accumulator;
	float interval;
	int maxCount;
	int count;
	boolean done;

	void configure (float interval, int maxCount) {
		this.interval = interval;
		this.maxCount = maxCount;
	}

	public void update (float delta) {
		accumulator += delta;
		// At most one tick fires per update and the remainder carries over; for example, interval
		// 1 and delta 2.5 leave 1.5.
		if (accumulator >= interval) {
			accumulator -= interval;

			count++;
			onTick();
			if (maxCount > 0 && count >= maxCount) {
				onComplete();
				done = true;
			}
		}
	}

	/**
	 * Register an interface to receive timer events
	 */
	void setListener (MonsterActor listener) {
		this.listener = listener;
	}

	void reset () {

	}

	void onComplete() {
	}

	void onTick() {
	}
}
