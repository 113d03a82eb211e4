package unnamed;

import com.ui.GObject;

/**
 * The option setters do nothing unless overridden and return this for chaining. isComplete
 * defaults to true and isActive to false, so an unextended action counts as finished at once.
 */
public abstract class Action {

    protected float elapsed = 0;
    public GObject target = null;

    protected Action parent = null;
    protected Action next = null;   // ссылка на следующее действие
    public int order = 1;

    public long timestamp = 0;
    public String name = null;
    /** Non-zero while a runner holds this action (its number there); 0 once it is removed. */
    public int activeId = 0;
    /** 1 while running, 0 once stopped. */
    public int state = 0;
    /** Runs still to come after this one; -1 runs forever. */
    protected int repeatsLeft = 0;

    public void reset() {
    }

    /**
     * Advances the action; unless overridden, through update(delta).
     */
    public void act(float delta) {
        update(delta);
    }

	public void clearTarget () {
		target = null;
	}

	//--------------------------------------------------------------------
	// Options methods

	/**
	 * Sets the actor to run the action.
	 */
	public Action setTarget(GObject object) { return this; }
	/** Sets the end value. */
	public Action setEnd(float value) { return this; }
	/** Sets the initial value and the value change delta. */
	public Action setRange(float begin, float change) { return this; }

	/** Whether the action is complete. */
	public boolean isComplete() { return true;}

	/** Sets action order */
	public Action setOrder(int order) { return this; }
	/**
	 * Returns 0 whatever the order field holds.
	 */
	public int getOrder() { return 0; }

	/** Specifies the way in which the execution of the action
	 * interpolated between the current (initial) value and the target.
	 * @param value the action execution type
	 * @see unnamed.Easing
	 */
	public Action setInterpolation(Easing value) { return this; }

	public Action delay(float value) { return this; }
	public boolean isActive() { return false; }
	public void prepare() { }

	/** Advances the action by delta seconds; act calls it unless a subclass acts otherwise. */
	protected void update(float delta) { }
	/** Makes the action ready to run from its beginning. */
	public Action start() { return this; }
	public void stop() { }
	public Action setDuration(float duration) { return this; }
	public Action setRepeat(int count) { return this; }
	public Action setEasing(Easing easing) { return setInterpolation(easing); }
	public boolean isFinished() { return isComplete(); }
	public void dispose() { clearTarget(); }

	/** Runs the action count times in all, -1 for ever. */
	public Action repeat(int count) {
		repeatsLeft = count > 0 ? count - 1 : count;
		return this;
	}

	/** Runs the action again from its beginning. */
	public void restart() { start(); }

	/** Runs the action again from where the target stands towards a new end value. */
	public void restart(float end) {
		setEnd(end);
		restart();
	}

	/**
	 * Acts once; true when the action is done, after it has run again as often as repeat asked.
	 */
	public boolean step(float delta) {
		act(delta);
		if (!isFinished()) return false;
		if (repeatsLeft == 0) return true;
		if (repeatsLeft > 0) repeatsLeft--;
		restart();
		return false;
	}

	// end options methods
	//--------------------------------------------------------------------

	public Action setName(String name) {
		// Returns this so the call can be chained with the other setters.
		this.name = name;
		return this;
	}
}
