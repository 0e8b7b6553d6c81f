// Stand-in for SafeDK, an ad-monitoring SDK: its hook before the app's onCreate does nothing.
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
  public static void appClassOnCreateBefore(Application application) {}
}
