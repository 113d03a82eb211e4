/*
 * Keeps a value clamped to 0 to 1 and redraws from it: the bar child's width becomes that fraction
 * of its loaded width, anchored on the right when reversed, and the title label shows the rounded
 * percent in the form its title type picks. Package data supplies the title type, the reverse flag
 * and the two children; a child record can supply the starting value.
 */
package com.ui;

/**
 * A progress bar: its value (0 to 1) sets how much of the "bar" child shows and what the "title"
 * child says, per the bar's title type; reverse fills from the right.
 */
public class ProgressBar extends GObject {
    /**
     * Starting at 1 means the bar shows full until a value arrives.
     */
    private float value = 1;
    private ProgressTitleType titleType = ProgressTitleType.Percent;
    private boolean reverse;
    private GObject bar;
    private UiLabel title;
    private float barX;
    private float barWidth;

    @Override
    public void applyData(PackageItem item) {
        super.applyData(item);
        ComponentData.ExtData extData = item.componentData == null ? null : item.componentData.extData;
        if (extData instanceof ComponentData.ProgressBarData) {
            ComponentData.ProgressBarData data = (ComponentData.ProgressBarData) extData;
            titleType = data.titleType;
            reverse = data.reverse;
        }
        if (attributes != null) {
            bar = attributes.get("bar");
            GObject titleNode = attributes.get("title");
            title = titleNode instanceof UiLabel ? (UiLabel) titleNode : null;
        }
        // Read before update shrinks the bar, so these hold the full extent that every later width
        // and offset is measured from.
        if (bar != null) {
            barX = bar.getX();
            barWidth = bar.getWidth();
        }
        update();
    }

    @Override
    void applyData(ObjectData data) {
        // Only a Float state sets the value; any other state leaves it as it was.
        if (data.params instanceof Float) {
            setProgress((Float) data.params);
        }
    }

    public void setProgress(float progress) {
        // Clamping runs before the comparison, so setting 1.5 on a full bar changes nothing and
        // skips the redraw.
        progress = Math.max(0, Math.min(1, progress));
        if (value != progress) {
            value = progress;
            update();
        }
    }

    public void setValue(float progress) {
        setProgress(progress);
    }

    public float getValue() {
        return value;
    }

    private void update() {
        if (bar != null) {
            // With barWidth 200 and value 0.25 the bar is 50 wide; reversed, it moves to barX +
            // 150 so its right edge stays put.
            float width = barWidth * value;
            bar.setSize(width, bar.getHeight());
            if (reverse) {
                bar.setPosition(barX + barWidth - width, bar.getY());
            }
        }
        if (title != null) {
            // For 0.256 this is 26, shown as "26/100", "26", "100" or "26%".
            int percent = Math.round(value * 100);
            switch (titleType) {
                case ValueAndMax:
                    title.setText(percent + "/100");
                    break;
                case Value:
                    title.setText(String.valueOf(percent));
                    break;
                case Max:
                    title.setText("100");
                    break;
                default:
                    title.setText(percent + "%");
                    break;
            }
        }
    }
}
