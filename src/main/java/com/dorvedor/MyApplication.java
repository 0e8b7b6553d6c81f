/*
 * Application startup runs a DexBridge hook, then onCreateBody, which calls the framework onCreate
 * through callSuperOnCreate, requests Mobile Ads initialization and creates one AppOpenManager
 * kept in a static field for the process.
 */
package com.dorvedor;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MyApplication extends Application {

  public static AppOpenManager appOpenManager;

  /**
   * A static method cannot call super, so the framework onCreate is reached only through
   * callSuperOnCreate.
   */
  public static void onCreateBody(MyApplication application) {
    application.callSuperOnCreate();

    MobileAds.initialize(
        application,
        new OnInitializationCompleteListener() {
          @Override
          public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

    // The manager's constructor registers lifecycle observers and starts loading an ad without
    // waiting for the empty initialization listener.
    appOpenManager = new AppOpenManager(application);
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex.install follows super.attachBaseContext because it needs the attached base context.
    MultiDex.install(this);
  }
  @Override
  public void onCreate() {
    Logger.d("SafeDK|SafeDK: App> Lcom/dorvedor/MyApplication;->onCreate()V");
    DexBridge.appClassOnCreateBefore(this);
    onCreateBody(this);
  }

  private void callSuperOnCreate() {
    super.onCreate();
  }
}
