/*
 * Tracks each touch gesture on a view so a later click can be reported with where it went down and
 * up. handleTouch writes the down and up screen coordinates, times, device info and one record per
 * masked action. onClick then passes these fields to the subclass's reportClick, but only when
 * d.a() returns true. Because the click reads what the touch events left behind, values stay at
 * their -1 defaults until a down or up has been seen.
 */
package com.bytedance.sdk.openadsdk.core.touch;

import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bytedance.sdk.openadsdk.core.h.d;
import com.bytedance.sdk.openadsdk.core.o;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

public abstract class ClickTouchListener implements View.OnClickListener, View.OnTouchListener {
    /**
     * Each listener keeps its own gesture state; a down starts it again at the down point.
     */
    private float lastX = 0.0f;
    private float lastY = 0.0f;
    private float moveDistanceX = 0.0f;
    private float moveDistanceY = 0.0f;
    /**
     * Static, so one slop value is shared by every instance; it stays 8 unless the static block
     * replaces it.
     */
    protected static int touchSlop = 8;
    private long downTime = 0;
    /**
     * The -1 defaults mark that no down or up has been seen yet; reportClick receives them
     * unchanged in that case.
     */
    protected float downRawX = -1.0f;
    protected float downRawY = -1.0f;
    protected float upRawX = -1.0f;
    protected float upRawY = -1.0f;
    protected long downTimestamp = -1;
    protected long upTimestamp = -1;
    protected int toolType = -1;
    protected int deviceId = -1024;
    protected int source = -1;
    /**
     * Keyed by masked action, so each action type keeps only its latest record.
     */
    public SparseArray<TouchPoint> touchRecords = new SparseArray<>();

    static {
        // ViewConfiguration.get is handed the Context from o.a(), and the device's scaled slop
        // replaces the default of 8.
        if (ViewConfiguration.get(o.a()) != null) {
            touchSlop = ViewConfiguration.get(o.a()).getScaledTouchSlop();
        }
    }

    /**
     * Gets the live touchRecords map, not a copy, so later touches change what it holds.
     */
    protected abstract void reportClick(View view, float downX, float downY, float upX, float upY, SparseArray<TouchPoint> records);

    @Override
    public void onClick(View v) {
        Logger.d("Pangle|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/core/b/c;->onClick(Landroid/view/View;)V");
        CreativeInfoManager.onViewClicked("com.bytedance.sdk", v);
        handleClick(v);
    }

    public void handleClick(View v) {
        // When d.a() is false the click is dropped without calling reportClick.
        if (!d.a()) {
            return;
        }
        reportClick(v, this.downRawX, this.downRawY, this.upRawX, this.upRawY, this.touchRecords);
    }

    public static class TouchPoint {
        public int actionType = -1;
        public double size = -1.0d;
        public double pressure = -1.0d;
        public long timestamp = -1;

        public TouchPoint(int actionType, double size, double pressure, long timestamp) {
            this.actionType = actionType;
            this.size = size;
            this.pressure = pressure;
            this.timestamp = timestamp;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.d("Pangle|SafeDK: Execution> Lcom/bytedance/sdk/openadsdk/core/b/c;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        CreativeInfoManager.onViewTouched("com.bytedance.sdk", v, event);
        return handleTouch(v, event);
    }

    /**
     * Returns false so the event is not consumed, which lets the view's own handling still fire
     * onClick.
     */
    public boolean handleTouch(View v, MotionEvent event) {
        // Refreshed on every event, with the tool type taken from pointer 0.
        this.deviceId = event.getDeviceId();
        this.toolType = event.getToolType(0);
        this.source = event.getSource();
        int action = -1;
        int actionMasked = event.getActionMasked();
        // Any other masked action is stored with type -1.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked == MotionEvent.ACTION_MOVE) {
                    // Sums path length on each axis, not net displacement: moving 5 px right then
                    // 5 px left gives 10. That is above a slop of 8, so 250 ms after the down it
                    // counts as type 1.
                    moveDistanceX += Math.abs(event.getX() - lastX);
                    moveDistanceY += Math.abs(event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    // A move past the touch slop later than 200 ms after the down is recorded as type 1, otherwise as 2
                    if (System.currentTimeMillis() - downTime > 200 && (moveDistanceX > touchSlop || moveDistanceY > touchSlop)) {
                        action = 1;
                    } else {
                        action = 2;
                    }
                } else if (actionMasked == MotionEvent.ACTION_CANCEL) {
                    action = 4;
                }
            } else {
                this.upRawX = event.getRawX();
                this.upRawY = event.getRawY();
                this.upTimestamp = System.currentTimeMillis();
                action = 3;
            }
        } else {
            // The down resets the move totals and last point, so earlier gestures do not affect
            // this one.
            this.downRawX = event.getRawX();
            this.downRawY = event.getRawY();
            this.downTimestamp = System.currentTimeMillis();
            this.toolType = event.getToolType(0);
            this.deviceId = event.getDeviceId();
            this.source = event.getSource();
            downTime = System.currentTimeMillis();
            lastX = event.getX();
            lastY = event.getY();
            moveDistanceX = 0.0f;
            moveDistanceY = 0.0f;
            action = 0;
        }
        // A wall-clock timestamp rather than the event's own time; repeated moves overwrite the
        // same key.
        this.touchRecords.put(actionMasked, new TouchPoint(action, event.getSize(), event.getPressure(), System.currentTimeMillis()));
        return false;
    }
}
