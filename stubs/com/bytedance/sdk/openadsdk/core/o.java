// Stand-in for the ad SDK's internals: the running app's context.
package com.bytedance.sdk.openadsdk.core;

import android.app.ActivityThread;
import android.content.Context;

public class o {
  public static Context a() {
    return ActivityThread.currentApplication();
  }
}
