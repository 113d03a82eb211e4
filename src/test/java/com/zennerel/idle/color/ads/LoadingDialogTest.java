/*
 * Tests LoadingDialog's static show and hide on a Robolectric activity. One test checks that the
 * shown dialog is the latest one and that hideLoading dismisses it. The other shows twice for the
 * same activity and needs one hideLoading to leave no dialog showing. Each test restarts analytics
 * and builds a new activity first.
 */
package com.zennerel.idle.color.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AnalyticsTestSupport;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AnalyticsTestSupport.restart(RuntimeEnvironment.getApplication(), "");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loadingDialogShowsAndGoes() {
        // The listener lambda does nothing, because only the dialog's showing state is checked.
        LoadingDialog.showLoading(activity, dialog -> { });
        // The dialog just shown is the latest one Robolectric records.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());

        LoadingDialog.hideLoading();
        assertFalse(shown.isShowing());
    }

    @Test
    public void secondShowForTheSameActivityLeavesNoDialogBehind() {
        LoadingDialog.showLoading(activity, dialog -> { });
        LoadingDialog.showLoading(activity, dialog -> { });
        // A single hide after two shows for the same activity.
        LoadingDialog.hideLoading();

        // Every dialog ever shown is checked, so a first dialog left behind by the second show
        // would still fail the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
