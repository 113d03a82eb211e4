package unnamed;

import com.badlogic.gdx.math.Rectangle;
import com.ui.Callback;
import com.ui.GObject;
import com.ui.UIUtils;
import com.ui.TouchEvent;
import com.zennerel.idle.color.jelly.JellyGame;

public class GameScene extends GObject implements Callback {
	private BalloonController.RewardInfo listener;
	private boolean firstTouch=true;
	/**
	 * Static, so all instances share it. Each hitTest call overwrites it, so hit tests must run on
	 * one thread.
	 */
	static Rectangle bounds = new Rectangle();
	private SkeletonActor hero;
	@Override
	protected void onCreate() {
		super.onCreate();
		setCallback(this);
		hero=new SkeletonActor("qiqiu");
		hero.frameTimer=frameTimer;
		hero.updatePose();
		hero.getSkeletonData().setScale(0.5f);
		addChild(hero);
		hero.setAnimation("stand");
		hero.setPosition(650,650);
	}
	
	/** 判断触点是否落在骨骼 "qi" 周围 200×400 的区域内 */
	// Bone world coordinates are stage coordinates, so the stage point is tested (hit, not the
	// local hitTest, whose point moves when the press scales this node).
	@Override
	public boolean hit(float x, float y) {
		Bone bone = hero.findSkeletonData("qi");
		UIUtils.setRectCentered(bounds, bone.getWorldX(), bone.getWorldY(), 200,400);
		return bounds.contains(x, y);
	}

	@Override
	public boolean onTouchDown(TouchEvent event) {
		// Shrinks to 80% while pressed. Both onClick and onTouchUp restore full size.
		setScale(0.8f);
		return true;
	}
	@Override
	public void onClick(TouchEvent event) {
		
		setScale(1.0f);
		// The reward taken when the balloon appeared is passed to the reward-ad popup as its
		// listener.
		((JellyGame) app).sdkBridge.onUfo();
    	app.getCurrentScene().showDialog(RewardAdPopup.class, listener);
	}

	@Override
	public void onTouchUp(TouchEvent event) {
		setScale(1.0f);
	}
	@Override
	public void onTouchMove(TouchEvent event) {
		
	}

	/**
	 * @param listener
	 *            set listener
	 */
	public void setListener(BalloonController.RewardInfo listener) {
		this.listener = listener;
	}

}
