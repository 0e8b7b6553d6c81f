// Stand-in for SafeDK, an ad-monitoring SDK: it is told of touches and clicks on ad views.
package com.safedk.android.analytics.brandsafety.creatives;

import android.view.MotionEvent;
import android.view.View;

public class CreativeInfoManager {
  public static void onViewClicked(String sdk, View view) {}

  public static void onViewTouched(String sdk, View view, MotionEvent event) {}
}
