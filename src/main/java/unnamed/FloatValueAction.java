/*
 * Moves a float from a begin value to an end value, keeping duration equal to end minus start;
 * restart takes the new start from the target's current value.
 */
package unnamed;

public class FloatValueAction extends ElapsedTimeAction {

	public FloatValueAction() {}

	public FloatValueAction(float begin, float end) {
		this.startTime = begin;
		this.endTime = end;
	}

	@Override
	public void restart() {
		startTime = target.getValue();
		duration = endTime - startTime;
	}

	@Override
	public Action setEnd(float end) {
		endTime = end;
		duration = this.endTime - startTime;
		return this;
	}
}
