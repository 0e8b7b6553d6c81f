// Stand-in for the Google Mobile Ads SDK: why an ad failed to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
  public LoadAdError(int code, String message) {
    super(code, message);
  }

  /** No ad network answered this stand-in, so there is no response to describe. */
  public Object getResponseInfo() {
    return null;
  }
}
