// Stand-in for the Google Mobile Ads SDK's app open ad (an ad service, not served). No unit has
// fill until setFill names it; the ad shows as a plain full-screen dialog.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.Set;

public class AppOpenAd {
  public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
  private static Set<String> unitsWithFill = Set.of();
  private FullScreenContentCallback callback;

  /** Gives these ad units fill, and takes it from all others. */
  public static void setFill(String... adUnitIds) {
    unitsWithFill = Set.of(adUnitIds);
  }

  public static void load(Context context, String adUnitId, AdRequest request, int orientation,
      AppOpenAdLoadCallback loadCallback) {
    Log.d("AppOpenAd", "load " + adUnitId);
    // Calls back before load returns; the real SDK calls back later on the main thread.
    if (unitsWithFill.contains(adUnitId)) {
      loadCallback.onAdLoaded(new AppOpenAd());
    } else {
      loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
    }
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  public void show(Activity activity) {
    if (activity.isFinishing()) {
      callback.onAdFailedToShowFullScreenContent(new AdError(1, "The activity is finishing."));
      return;
    }
    Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    TextView text = new TextView(activity);
    text.setText("Ad");
    dialog.setContentView(text);
    dialog.setOnDismissListener(d -> callback.onAdDismissedFullScreenContent());
    dialog.show();
    callback.onAdShowedFullScreenContent();
  }

  public abstract static class AppOpenAdLoadCallback {
    public void onAdLoaded(AppOpenAd ad) {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}
  }
}
