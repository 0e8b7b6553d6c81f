/*
 * Checks the AppOpenManager that MyApplication creates, against AppOpenAd and UnityPlayer.
 * AppOpenAd's load logs "load <unit>" under the tag AppOpenAd and succeeds only for units named by
 * setFill. UnityPlayer logs each message under the tag Unity. Tests read both logs through logs
 * and compare them with what the manager should load and tell Unity. The app's start already
 * writes the first three load lines.
 */
package com.dorvedor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
  /**
   * These are the load lines of one pass through all three units, in order, when none of them has
   * fill.
   */
  private static final List<String> EACH_UNIT = List.of("load YOUR_APP_OPEN_AD_UNIT_ID_1",
      "load YOUR_APP_OPEN_AD_UNIT_ID_2", "load YOUR_APP_OPEN_AD_UNIT_ID_3");

  @After
  public void tearDown() {
    // With no ids, no unit keeps fill into the next test.
    AppOpenAd.setFill();
    // ProcessLifecycleOwner.get() returns one shared owner, so the manager is removed from it and
    // gets no lifecycle events from later tests.
    ProcessLifecycleOwner.get().getLifecycle().removeObserver(MyApplication.appOpenManager);
  }

  private static List<String> logs(String tag) {
    return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
  }

  @Test
  public void startAsksEachUnitOnceAndShowWithNoAdFetchesFromTheFirst() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
    assertEquals(EACH_UNIT, logs("AppOpenAd"));
    UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
    MyApplication.appOpenManager.showAdIfAvailable();
    // Entries 3 to 5 follow the three from the start, because with no ad, showing loads again
    // through every unit.
    assertEquals(EACH_UNIT, logs("AppOpenAd").subList(3, 6));
    assertEquals(List.of(), logs("Unity"));
  }

  @Test
  public void loadsThroughTheUnitsAndKeepsTheFreshAd() {
    AppOpenAd.setFill("YOUR_APP_OPEN_AD_UNIT_ID_3");
    MyApplication.appOpenManager.fetchAd();
    MyApplication.appOpenManager.fetchAd();
    assertEquals(EACH_UNIT, logs("AppOpenAd").subList(3, 6));
    // Only the third unit has fill, so the first fetch loads all three. The second adds no line,
    // for a total of 6, because the ad already held is kept.
    assertEquals(6, logs("AppOpenAd").size());
    // The message is the filled unit's zero-based position. Unit _3 gives "2" here, and below, _2
    // gives "1" and _1 gives "0".
    assertEquals(List.of("OpenAdManager.ShouldShowOpenAdHot(\"2\")"), logs("Unity"));
  }

  @Test
  public void showsTheAdOnReturnAndLoadsAgainWhenClosed() throws InterruptedException {
    AppOpenAd.setFill("YOUR_APP_OPEN_AD_UNIT_ID_2");
    MyApplication.appOpenManager.fetchAd();
    // This lets ProcessLifecycleOwner follow the activity's start and stop, as Android would at
    // launch.
    Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    ActivityController<Activity> unity = Robolectric.buildActivity(Activity.class).setup();
    UnityPlayer.currentActivity = unity.get();
    assertNull(ShadowDialog.getLatestDialog());

    unity.pause().stop();
    // ProcessLifecycleOwner sends its stop event only after a 700 ms delay, so 701 ms of looper
    // time is needed to reach it.
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(701));
    Thread.sleep(5);
    unity.start().resume();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    // Loading unit _2 tells Unity "1", and showing the ad then sends AppOpenAdsCallBack.
    assertEquals(List.of("OpenAdManager.ShouldShowOpenAdHot(\"1\")",
        "OpenAdManager.AppOpenAdsCallBack(\"2\")"), logs("Unity"));

    ShadowDialog.getLatestDialog().dismiss();
    shadowOf(getMainLooper()).idle();
    assertEquals("OpenAdManager.ShouldShowOpenAdHot(\"1\")", logs("Unity").get(2));
    // The count is 3 loads at the start, plus 2 in fetchAd (_1 fails, _2 fills), plus 2 more after
    // the dismissal, which makes 7.
    assertEquals(7, logs("AppOpenAd").size());
    unity.pause().stop();
  }

  @Test
  public void dropsAnAdThatFailsToShowAndLoadsAgain() {
    UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
    AppOpenAd.setFill("YOUR_APP_OPEN_AD_UNIT_ID_1");
    MyApplication.appOpenManager.fetchAd();
    UnityPlayer.currentActivity.finish();
    // AppOpenAd.show reports a failure for a finishing activity, and the manager then loads again,
    // which gives the second "0".
    MyApplication.appOpenManager.showAdIfAvailable();
    assertEquals(List.of("OpenAdManager.ShouldShowOpenAdHot(\"0\")",
        "OpenAdManager.ShouldShowOpenAdHot(\"0\")"), logs("Unity"));
  }

  @Test
  public void showsNothingWhenBackWithinTheWait() {
    UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
    AppOpenAd.setFill("YOUR_APP_OPEN_AD_UNIT_ID_1");
    AppOpenManager manager = MyApplication.appOpenManager;
    manager.fetchAd();
    manager.adWaitSeconds = 5;
    manager.onPause();
    // The app comes back at once, inside the 5-second wait, so no dialog appears.
    manager.onResume();
    assertNull(ShadowDialog.getLatestDialog());
  }
}
