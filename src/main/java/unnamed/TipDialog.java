/*
 * Shows a short floating message. If the state controller has a "code" page named by msg, that
 * page is shown; otherwise msg is set as text. When shown, the window is centered at sorting order
 * 2001.
 */
package unnamed;

public class TipDialog extends com.ui.Window {

    public TipDialog(String msg) {
        super();
        loadUi("common/通用提示");
        setScale(1.2f);

        if (stateController.hasEntry("code", msg)) {
            stateController.setPage("code", msg);
        } else {
            setText(msg);
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        setSortingOrder(2001);

        com.ui.UIUtils.setCenterXY(this, app.getWidth() * 0.5f, app.getHeight() * 0.5f);

        // 动画：延迟后向上飘移并淡出，1.8秒后移除
        addAction(Actions.sequence(
                Actions.delay(0.3f),
                Actions.moveBy(1.5f, 0, -100, Easing.QuadInOut)
        ));
        addAction(Actions.sequence(
                Actions.delay(0.3f),
                Actions.fadeTo(1.5f, 0)
        ));
        addAction(Actions.removeAfter(1.8f));
    }
}
