// Stand-in for the ad SDK's internals: whether clicks go through; here they always do.
package com.bytedance.sdk.openadsdk.core.h;

public class d {
  public static boolean a() {
    return true;
  }
}
