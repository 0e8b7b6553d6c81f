// Stand-in for the Unity engine's player: logs what a scene object would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
  /** Unity's activity; Unity sets it when that activity starts. */
  public static Activity currentActivity;

  public static void UnitySendMessage(String gameObject, String method, String message) {
    Log.d("Unity", gameObject + "." + method + "(\"" + message + "\")");
  }
}
