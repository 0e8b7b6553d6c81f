package com.dorvedor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.unity3d.player.UnityPlayer;

import java.util.Date;

/**
 * Provides with options to display a loading app open ad.
 */
public class  AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

  private static final String LOG_TAG = "OpenAd";
  private static final String AD_UNIT_ID = "YOUR_ADMOB_APP_ID";
  public Activity  currentActivity;
  public int adWaitSeconds;

  private static final String[] AD_UNIT_IDS = {"YOUR_APP_OPEN_AD_UNIT_ID_1",
          "YOUR_APP_OPEN_AD_UNIT_ID_2",
          "YOUR_APP_OPEN_AD_UNIT_ID_3",
  };
  private static boolean isShowingAd = false;

  private AppOpenAd appOpenAd = null;
  private final MyApplication myApplication;
  private AppOpenAd.AppOpenAdLoadCallback loadCallback;
  private long loadTime = 0;
  private long PauseTime = 0;
  private int currentUnitIndex = 0;
  private int loadedUnitIndex = 0;

  /**
   * Constructor.
   */
  public AppOpenManager(MyApplication myApplication) {
    this.myApplication = myApplication;
    this.myApplication.registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    fetchAd();
  }

  /**
   * Process-wide resume, not per activity, so switching between this app's activities does not
   * trigger an ad.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume() {
    //显示广告
    if(!wasPausedMoreThanWaitSecondsAgo(PauseTime)){
      return;
    }
    showAdIfAvailable();
    Log.d(LOG_TAG, "onStart");
  }
  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onPause(){
    // Remember when the app went to the background.
    PauseTime = new Date().getTime();
  }

  /** Request an ad. */
  public void fetchAd() {

      Log.d(LOG_TAG, "fetchAd");

    if (isAdAvailable()) {
      return;
    }

    // On failure the index advances and the next unit is requested at once; after the last unit it
    // wraps to 0 and stops, so nothing retries until the next fetchAd call.
    loadCallback =
            new AppOpenAd.AppOpenAdLoadCallback() {
              @Override
              public void onAdLoaded(AppOpenAd ad) {
                // Called when an app open ad has loaded.
                AppOpenManager.this.appOpenAd = ad;
                AppOpenManager.this.loadTime = (new Date()).getTime();
                // The index that loaded is kept before currentUnitIndex is reset, because the next
                // request must start again at unit 0.
                AppOpenManager.this.loadedUnitIndex = AppOpenManager.this.currentUnitIndex;//成功的位置是
                AppOpenManager.this.currentUnitIndex = 0;//广告加载成功 设置当前请求广告的位置
                UnityPlayer.UnitySendMessage("OpenAdManager","ShouldShowOpenAdHot",AppOpenManager.this.loadedUnitIndex+"");
                Log.d(LOG_TAG, "fetchAd - loaded");
              }

              @Override
              public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Called when an app open ad has failed to load.
                Log.d(LOG_TAG, "fetchAd - failed");
                Log.d(LOG_TAG, "onAppOpenAdLoaded: 加载广告失败，，"+loadAdError.toString());
                Log.d(LOG_TAG, "onAppOpenAdFailedToLoad: 加载广告失败,,,,"+loadAdError.getResponseInfo());
                Log.d(LOG_TAG, "onAppOpenAdFailedToLoad: 加载广告失败,,,,"+loadAdError.getMessage());
                Log.d(LOG_TAG, "onAppOpenAdFailedToLoad: 加载广告失败,,,,"+loadAdError.getCode());

                AppOpenManager.this.currentUnitIndex++;
                if(AppOpenManager.this.currentUnitIndex>(AD_UNIT_IDS.length-1)){
                  AppOpenManager.this.currentUnitIndex = 0;//这里如果进来了说明已经是最后一个广告位置的广告也没了，所以置0用最开始的重新获取
                }else{
                  fetchAd();//这里如果进来了说明是前面的位置，前面的没了所以要换一个位置index的广告加载
                }

              }
            };
    AdRequest request = getAdRequest();
    // currentUnitIndex picks the unit; it stays within 0..AD_UNIT_IDS.length-1 because the failure
    // path wraps it to 0.
    AppOpenAd.load(myApplication,AD_UNIT_IDS[currentUnitIndex],request,AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,loadCallback);
  }

  /** Creates and returns ad request. */
  private AdRequest getAdRequest() {
    return new AdRequest.Builder().build();
  }

  /** Utility method to check if ad was loaded less than n hours ago. */
  private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsPerHour = 3600000;
    return (dateDifference < (numMilliSecondsPerHour * numHours));
  }

  /** Utility method to check if more than adWaitSeconds have passed since the given pause time. */
  private boolean wasPausedMoreThanWaitSecondsAgo(long PauseTime) {
    // A PauseTime of 0 means the app has not been paused yet, so the first resume never shows an
    // ad.
    if(PauseTime==0){
      return false;
    }
    long dateDifference = (new Date()).getTime() - PauseTime;
    int numMilliSecondsPerSeconds = 1000;
    // With adWaitSeconds of 5, an ad shows only if more than 5000 ms have passed since the pause.
    return (dateDifference > (numMilliSecondsPerSeconds * adWaitSeconds));
  }

  /** Check if ad exists and can be shown. */
  public boolean isAdAvailable() {
    // A loaded ad counts only for 4 hours, 14,400,000 ms after loadTime; older ads are refetched
    // instead of shown.
    return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
  }

  /** Shows the ad if one isn't already showing. */
  public void showAdIfAvailable() {
    Log.d(LOG_TAG, "ShowAppOpenAds"+"-showAdIfAvailable");
    // The check and the show run on the UI thread of the current Unity activity, which is also the
    // activity the ad is shown over.
    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // When no fresh ad is ready, a fetch starts now so one may be ready at the next resume.
        if (isShowingAd || !isAdAvailable()) {
          Log.d(LOG_TAG, "Can not show ad." +isShowingAd);
          fetchAd();
          return;
        }
        Log.d(LOG_TAG, "ShowAppOpenAds"+"-TOSHOW");
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                  @Override
                  public void onAdDismissedFullScreenContent() {
                    // Set the reference to null so isAdAvailable() returns false.
                    AppOpenManager.this.appOpenAd = null;
                    AppOpenManager.isShowingAd = false;
                    fetchAd();
                  }

                  @Override
                  public void onAdFailedToShowFullScreenContent(AdError adError) {
                    AppOpenManager.this.appOpenAd = null;
                    fetchAd();
                  }

                  @Override
                  public void onAdShowedFullScreenContent() {
                    // isShowingAd is static and is set only once the ad is on screen, so a second
                    // resume before then may still try to show.
                    isShowingAd = true;
                    // Unity receives the 1-based unit number, e.g. "1" when unit 0 loaded; the
                    // load message sends the 0-based index.
                    UnityPlayer.UnitySendMessage("OpenAdManager","AppOpenAdsCallBack",Integer.toString(loadedUnitIndex+1));
                  }
                };
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(UnityPlayer.currentActivity);
      }
    });

  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle){
  };

  @Override
  public void onActivityStarted(Activity activity){
  }

  @Override
  public void onActivityResumed(Activity activity){}

  @Override
  public void onActivityStopped(Activity activity){}

  @Override
  public void onActivityPaused(Activity activity){}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle){}

  @Override
  public void onActivityDestroyed(Activity activity){}

}
