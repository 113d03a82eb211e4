/*
 * Tween that moves its target from the position read by captureStart by the offset given to
 * setTarget, scaled by eased progress.
 */
package unnamed;

public class PositionTween extends TimedAction
{
	float curX = 0, curY = 0;
	float startX = 0, startY = 0;
	float deltaX = 0, deltaY = 0;

	@Override
	public void captureStart(){
		startX = target.getX();
		startY = target.getY();
	}

	@Override
	public Action setTarget(float x, float y)
	{
		curX  = startX + x;
		curY  = startY + y;

		deltaX = x;
		deltaY = y;
		return this;
	}


	@Override
	public void applyStep() {
		target.setPosition(startX,startY);
		curX  = startX + deltaX;
		curY  = startY + deltaY;
	}

	@Override
	protected void applyProgress(float easedProgress) {
		// For example, start (10, 20), offset (100, 0) and progress 0.5 give (60, 20).
		target.setPosition(startX + deltaX * easedProgress, startY + deltaY * easedProgress);
	}
}
