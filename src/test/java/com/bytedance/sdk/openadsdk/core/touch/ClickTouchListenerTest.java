/*
 * Checks, under Robolectric, how ClickTouchListener sorts touch actions and what it reports on a
 * click. The helper touch feeds one MotionEvent to onTouch and reads back the actionType stored in
 * touchRecords under that action. Tests drive a gesture step by step and assert each type, while
 * reportClick is overridden to capture its arguments in reported.
 */
package com.bytedance.sdk.openadsdk.core.touch;

import static android.view.MotionEvent.ACTION_CANCEL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickTouchListenerTest {
  private List<Object> reported;
  private final View view = new View(RuntimeEnvironment.getApplication());
  private final ClickTouchListener listener = newListener();

  private ClickTouchListener newListener() {
    return new ClickTouchListener() {
      @Override
      protected void reportClick(View view, float downX, float downY, float upX, float upY,
          SparseArray<TouchPoint> records) {
        reported = Arrays.asList(view, downX, downY, upX, upY, records);
      }
    };
  }

  /** Touches the view through the listener and returns the type recorded for that action. */
  private int touch(ClickTouchListener listener, int action, float x, float y) {
    // Each touch must leave the event unconsumed, so onTouch has to return false.
    assertFalse(listener.onTouch(view, MotionEvent.obtain(0, 0, action, x, y, 0)));
    return listener.touchRecords.get(action).actionType;
  }

  @Test
  public void reportsTheClickWithItsTouches() {
    view.setOnClickListener(listener);
    assertEquals(0, touch(listener, ACTION_DOWN, 10, 20));
    assertEquals(2, touch(listener, ACTION_MOVE, 11, 20));
    assertEquals(3, touch(listener, ACTION_UP, 12, 21));
    view.performClick();
    // The down point (10, 20) and the up point (12, 21) are reported, not the move at (11, 20),
    // together with the listener's own records.
    assertEquals(Arrays.asList(view, 10f, 20f, 12f, 21f, listener.touchRecords), reported);
  }

  @Test
  public void movesPastTheSlopCountLateAndCancelIsType4() throws InterruptedException {
    touch(listener, ACTION_DOWN, 0, 0);
    assertEquals(2, touch(listener, ACTION_MOVE, 100, 0));
    // A 100-pixel move just after the down is type 2, while a move to 200 after 210 ms is type 1,
    // so how late a far move comes decides its type.
    Thread.sleep(210);
    assertEquals(1, touch(listener, ACTION_MOVE, 200, 0));
    assertEquals(4, touch(listener, ACTION_CANCEL, 200, 0));
  }

  @Test
  public void eachGestureOfEachListenerMovesFromItsOwnDown() throws InterruptedException {
    touch(listener, ACTION_DOWN, 0, 0);
    touch(listener, ACTION_MOVE, 300, 0);
    touch(listener, ACTION_UP, 300, 0);
    touch(listener, ACTION_DOWN, 50, 0);
    ClickTouchListener other = newListener();
    touch(other, ACTION_DOWN, 0, 0);
    touch(other, ACTION_MOVE, 300, 0);
    Thread.sleep(210);
    // This point is only 1 pixel from this listener's latest down at 50, so it stays type 2 after
    // the delay. Neither the earlier 300-pixel gesture nor the other listener's move counts.
    assertEquals(2, touch(listener, ACTION_MOVE, 51, 0));
  }
}
