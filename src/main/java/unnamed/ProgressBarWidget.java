/*
 * Progress bar whose inherited bar and display width jump to a new value at once, while a scaled
 * gray overlay image follows either immediately or through a tween. The overlay is found by name
 * when the JSON is read. targetValue tracks the last requested value so that repeated animated
 * calls with the same value do nothing.
 */
package unnamed;

import com.badlogic.gdx.utils.JsonValue;
import com.ui.BaseWidget;
import com.ui.StretchableImage;

public class ProgressBarWidget extends BaseWidget {
    private StretchableImage grayBar;

    private float targetValue;
    private float currentValue;

    private Action tween;

    @Override
    protected void onReadJson(JsonValue v) {
        super.onReadJson(v);
        grayBar = (StretchableImage) findChild("grayBar");
    }

    @Override
    public void readJson(JsonValue ref){
        super.readJson(ref);
        // Seeds targetValue from the loaded value so the first setValueAnimated compares against
        // it.
        this.targetValue = value;
    }

    @Override
    public void setValue(float value_) {
        // Skips work when the value is unchanged.
        if (this.value != value_) {
            this.value = value_;
            setCurrentValue(value_);
        }
    }

    /**
     * 直接设置进度条的填充进度值,立即生效
     */
    void setCurrentValue(float value) {
        if (currentValue != value) {
            currentValue = value;
            // grayBar is null until onReadJson has found the child, so scaling is skipped before
            // then.
            if (grayBar != null) {
                grayBar.setScale(currentValue);
            }
        }
    }

    /**
     * 设置进度条目标值，并立即更新当前进度
     */
    void setTargetValue(float value) {
        targetValue = value;
        this.value = value;

        // Width is maxWidth scaled by the value and truncated, e.g. maxWidth 300 and value 0.25
        // give 75.
        this.displayWidth = (int)(maxWidth*value);
        this.bar.setProgress(value);

        setCurrentValue(value);
    }

    /**
     * 异步设置目标值
     */
    void setValueAnimated(float value,float duration) {
        // The bar and width jump straight to the new value while the tween carries the rest; a
        // call with the same value is ignored.
        if (targetValue != value) {
            targetValue = value;

            this.displayWidth = (int)(maxWidth*value);
            this.bar.setProgress(value);

            // tween 正在动作当中，则替换，逻辑会顺畅一些
            if (tween != null && tween.activeId != 0) {
                tween.restart(value);
            } else {
                tween = addAction(Actions.progressTo(duration, value));
            }
        }
    }
}
