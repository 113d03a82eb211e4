/*
 * ImageView that spins forever around its centre, one turn per duration milliseconds (1000 by
 * default). The rotation runs only while the view is visible and attached, restarting from zero
 * each time it becomes visible.
 */
package com.zennerel.idle.color.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RateView extends ImageView {
    private Animation rotation;
    private int duration = 1000;

    public RateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    private void initAnimation() {
        rotation = new RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setDuration(duration);
        rotation.setRepeatCount(Animation.INFINITE);
        // Fill-after keeps the last drawn angle.
        rotation.setFillAfter(true);
        startAnimation(rotation);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Cleared first so the spin restarts from zero.
            clearAnimation();
            startAnimation(rotation);
        } else {
            clearAnimation();
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
        // The shared animation object is updated in place.
        rotation.setDuration(this.duration);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //启动动画
        setVisibility(getVisibility());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
    }
}
