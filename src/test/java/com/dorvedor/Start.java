// The start (README's run command): runs the app in Robolectric from its manifest, does the part of
// Android and Unity, gives the library's ClickTouchListener example, and prints the log.
package com.dorvedor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.bytedance.sdk.openadsdk.core.touch.ClickTouchListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void run() throws InterruptedException {
    // Android creates the manifest's providers before the app; Robolectric leaves that to us.
    Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    ActivityController<Activity> unity = Robolectric.buildActivity(Activity.class).setup();
    UnityPlayer.currentActivity = unity.get();
    // Only unit 2 has fill, so the fetch loads units 1 and 2.
    AppOpenAd.setFill("YOUR_APP_OPEN_AD_UNIT_ID_2");
    MyApplication.appOpenManager.fetchAd();

    unity.pause().stop();
    // ProcessLifecycleOwner reports the stop only after 700 ms of main-looper time.
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(701));
    // The manager's wait runs on the real clock, so sleep past it by 5 ms.
    Thread.sleep(MyApplication.appOpenManager.adWaitSeconds * 1000L + 5);
    unity.start().resume();
    ShadowDialog.getLatestDialog().dismiss();
    // Runs the dismiss callback, which loads again.
    shadowOf(getMainLooper()).idle();
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      System.out.println(item.tag + ": " + item.msg);
    }

    // The example: an ad view's listener that prints the click it reports.
    ClickTouchListener listener = new ClickTouchListener() {
      @Override
      protected void reportClick(View view, float downX, float downY, float upX, float upY,
          SparseArray<TouchPoint> records) {
        System.out.println("reportClick: down (" + downX + ", " + downY + "), up (" + upX + ", "
            + upY + "), " + records.size() + " actions recorded");
      }
    };
    View adView = new View(unity.get());
    // Touches must reach the listener so it records positions; the click listener side makes the
    // report.
    adView.setOnTouchListener(listener);
    adView.setOnClickListener(listener);
    // The move is 4 and 2 px from the down. Expected output: down (10.0, 20.0), up (15.0, 22.0).
    adView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
    adView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 14, 22, 0));
    adView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 15, 22, 0));
    adView.performClick();
  }
}
