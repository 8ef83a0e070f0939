// Stand-in for the StartApp SDK's interstitial, which no registry here serves: an ad network with
// no ad to give. It is built in field initialisers, before its context is attached, so it keeps
// no context.
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void showAd(AdDisplayListener listener) {
        // Always reports the ad as not shown, before showAd returns, where the StartApp SDK would
        // show an ad it has loaded.
        listener.adNotDisplayed(this);
    }

    public void onBackPressed() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
