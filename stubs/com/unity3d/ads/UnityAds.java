// Stand-in for the Unity Ads SDK, which no registry here serves: an ad network with no ad to give.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {

    public enum FinishState {
    }

    public enum UnityAdsError {
        SHOW_ERROR
    }

    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
    }

    public static void setListener(IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    /** No ad ever arrives, so a placement never becomes ready. */
    public static void load(String placementId) {
    }

    public static boolean isReady(String placementId) {
        // Always false here, unlike Unity Ads, which answers true once the placement has an ad
        // loaded.
        return false;
    }

    public static void show(Activity activity, String placementId) {
        if (listener != null) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
        }
    }
}
