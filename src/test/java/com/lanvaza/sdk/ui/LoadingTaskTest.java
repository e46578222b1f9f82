/*
 * Checks LoadingTask's progress dialog and DialogBuilder's bottom sheet under Robolectric.
 * SlowTask blocks its background work on a latch, so the test can see the dialog while work is
 * pending. The test then releases the latch and idles the main looper so onPostExecute runs.
 * Dismissing the dialog instead cancels the task before any result is delivered.
 */
package com.lanvaza.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.dorlevo.hshare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class LoadingTaskTest {

    /**
     * A LoadingTask whose background work waits up to five seconds for release. It then returns
     * done, or returns interrupted if the wait is interrupted.
     */
    static class SlowTask extends LoadingTask<Void, Void, String> {
        final CountDownLatch release = new CountDownLatch(1);
        String delivered;

        SlowTask(Activity activity) {
            super(activity);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return "interrupted";
            }
            return "done";
        }

        @Override
        protected void onPostExecute(String result) {
            // super is called so LoadingTask's own post-execute handling still runs; delivered
            // records the result that reached the main thread.
            super.onPostExecute(result);
            delivered = result;
        }
    }

    @Test
    public void spinnerShowsWhileWorkingAndClosesWithTheResult() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlowTask task = new SlowTask(activity);
        task.execute();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());

        task.release.countDown();
        // get returns the background result, but onPostExecute is delivered only after the main
        // looper is idled on the next line.
        assertEquals("done", task.get(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("done", task.delivered);
        assertFalse(spinner.isShowing());
    }

    @Test
    public void dismissingTheSpinnerCancelsTheTask() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlowTask task = new SlowTask(activity);
        task.execute();
        ShadowDialog.getLatestDialog().dismiss();
        // Idling lets the dismiss handling run; the task ends cancelled, and delivered stays null
        // because onPostExecute never ran.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isCancelled());
        assertEquals(null, task.delivered);
    }

    @Test
    public void bottomSheetRunsTheBoundListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View[] clicked = new View[1];
        // The sheet is inflated from vc_quality_dialog. Clicking rb_def2 must pass the clicked
        // view to the bound listener and then close the sheet.
        Dialog sheet = new DialogBuilder(activity).setLayout(R.layout.vc_quality_dialog)
                .setClickListener(R.id.rb_def2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicked[0] = v;
                    }
                }).show();
        assertTrue(sheet.isShowing());
        Button button = (Button) sheet.findViewById(R.id.rb_def2);
        button.performClick();
        assertEquals(button, clicked[0]);
        assertFalse(sheet.isShowing());
    }
}
