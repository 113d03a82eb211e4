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

    public void reset() {
    }

    /**
     * This method should be overridden.
     */
    public void act(float delta) {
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
	public Action prepare() { return this; }

	// end options methods
	//--------------------------------------------------------------------

	public Action setName(String name) {
		// Returns this so the call can be chained with the other setters.
		this.name = name;
		return this;
	}
}
