// Stand-in for the Unity Ads banner, which no registry here serves: an empty view whose load
// always fails, reported to its listener on the main thread.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BannerView extends View {

    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public void setListener(IListener bannerListener) {
        listener = bannerListener;
    }

    /** Posted, so a listener set right after load still hears of the failure. */
    public void load() {
        // Always fails without any request, where Unity Ads would fetch a banner; the placement
        // and size given to the constructor go unused.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBannerFailedToLoad(BannerView.this, new BannerErrorInfo("No fill"));
                }
            }
        });
    }
}
