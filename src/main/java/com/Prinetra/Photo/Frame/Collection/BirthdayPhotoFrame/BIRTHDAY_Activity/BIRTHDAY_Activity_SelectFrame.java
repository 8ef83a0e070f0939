/*
 * Decodes the photo at BIRTHDAY_Activity_Main.selectedImagePath, scales it to the screen, and
 * hands it with a list of frame drawables to a two-column FrameAdapter grid. When the adapter
 * reports a choice through onFrameSelected, an interstitial is shown first: the Unity Ads
 * placement if it is ready, otherwise a StartApp ad. Whichever ad callback ends the flow writes
 * the chosen index to BIRTHDAY_Activity_EditImage.frameIndex, starts that screen and finishes this
 * one. A bottom banner with a StartApp fallback loads only when a network is present.
 */
package com.Prinetra.Photo.Frame.Collection.BirthdayPhotoFrame.BIRTHDAY_Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Prinetra.Photo.Frame.Collection.BirthdayPhotoFrame.R;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.FrameAdapter;

public class BIRTHDAY_Activity_SelectFrame extends BaseActivity implements FrameAdapter.FrameSelectListener  {

    public Bitmap scaledBitmap;
    /**
     * Static, so it outlives this activity; loadFrameIds replaces it with a new list rather than
     * appending.
     */
    public static ArrayList<Integer> frameIds;
    public RecyclerView frameList;
    public FrameAdapter frameAdapter;

    public ImageView backButton;




    public RelativeLayout startAppContainer;
    public RelativeLayout bannerContainer;

    public StartAppAd startAppAd = new StartAppAd(this);


    public BannerView unityBanner;
    public LinearLayout bannerLayout;

    /**
     * A portrait bitmap is matched to the display height and any other to the display width,
     * keeping the aspect ratio with truncating integer math. For example, 3000x4000 on a 1080x1920
     * display gives width 3000*1920/4000 = 1440 and height 1920. A 4000x3000 bitmap gives height
     * 3000*1080/4000 = 810 and width 1080. A square bitmap takes the second branch.
     */
    public final Bitmap scaleToScreen(Bitmap bitmap) {
        Display display = getWindowManager().getDefaultDisplay();
        int bmpWidth = display.getWidth();
        int bmpHeight = display.getHeight();
        if (bitmap.getHeight() > bitmap.getWidth()) {
            bmpWidth = (bitmap.getWidth() * bmpHeight) / bitmap.getHeight();
        } else {
            bmpHeight = (bitmap.getHeight() * bmpWidth) / bitmap.getWidth();
        }
        return Bitmap.createScaledBitmap(bitmap, bmpWidth, bmpHeight, false);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Puts a 320x50 banner into bottomBanner and loads it. On failure, the listener hides that
     * layout and adds a fallback banner at the bottom centre of startAppContainer, which onCreate
     * must assign before this runs.
     */
    public final void loadBannerAd() {
        // banner main

        unityBanner = new BannerView(this, getString(R.string.banner_id), new UnityBannerSize(320, 50));

        bannerLayout = findViewById(R.id.bottomBanner);
        bannerLayout.addView(unityBanner);
        unityBanner.load();

        unityBanner.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView bannerAdView) {

            }

            @Override
            public void onBannerClick(BannerView bannerAdView) {

            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
                bannerLayout.setVisibility(View.GONE);
                startAppContainer.setVisibility(View.VISIBLE);

                Banner startAppBanner = new Banner(BIRTHDAY_Activity_SelectFrame.this);
                RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                startAppContainer.addView(startAppBanner, bannerParameters);
            }

            @Override
            public void onBannerLeftApplication(BannerView bannerAdView) {

            }
        });


    }


    /**
     * Builds the twelve frame drawables into a new list in a fixed order, so calling it again on a
     * fresh onCreate never duplicates entries.
     */
    public final void loadFrameIds() {
        frameIds = new ArrayList<>();
        frameIds.add(R.drawable.birthday_frame_1);
        frameIds.add(R.drawable.birthday_frame_2);
        frameIds.add(R.drawable.birthday_frame_3);
        frameIds.add(R.drawable.birthday_frame_4);
        frameIds.add(R.drawable.birthday_frame_5);
        frameIds.add(R.drawable.birthday_frame_6);
        frameIds.add(R.drawable.birthday_frame_7);
        frameIds.add(R.drawable.birthday_frame_8);
        frameIds.add(R.drawable.birthday_frame_9);
        frameIds.add(R.drawable.birthday_frame_10);
        frameIds.add(R.drawable.birthday_frame_11);
        frameIds.add(R.drawable.birthday_frame_12);
    }

    /**
     * Navigation happens only inside an ad callback, never directly here. A ready Unity placement
     * is shown, and the listener below continues the flow. Otherwise the StartApp ad runs, and
     * both its hidden and not-displayed callbacks continue, so an ad that fails to appear still
     * reaches the edit screen.
     */
    @Override
    public void onFrameSelected(final int frameIndex) {

        if (UnityAds.isReady(getString(R.string.interstitial))) {
            Log.e("#ready", "readt");
            UnityAds.show(this, getString(R.string.interstitial));
        } else {



            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    // The index goes into the edit screen's static before that screen starts.
                    // Request code 101 is the one onActivityResult checks, and finish() drops this
                    // screen from the back stack.
                    BIRTHDAY_Activity_EditImage.frameIndex = frameIndex;
                    startActivityForResult(new Intent(BIRTHDAY_Activity_SelectFrame.this.getApplicationContext(), BIRTHDAY_Activity_EditImage.class), 101);
                    finish();
                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adClicked(Ad ad) {

                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    BIRTHDAY_Activity_EditImage.frameIndex = frameIndex;
                    startActivityForResult(new Intent(BIRTHDAY_Activity_SelectFrame.this.getApplicationContext(), BIRTHDAY_Activity_EditImage.class), 101);
                    finish();
                }
            });

        }


        // The UnityAds listener is global and replaced on each selection, so its finish callback
        // uses the latest frameIndex; onDestroy clears it. An error only logs, leaving the user on
        // this screen.
        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
                Log.e("#onUnityAdsReady", "placementId");
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                Log.e("#start", placementId);
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                BIRTHDAY_Activity_EditImage.frameIndex = frameIndex;
                startActivityForResult(new Intent(BIRTHDAY_Activity_SelectFrame.this.getApplicationContext(), BIRTHDAY_Activity_EditImage.class), 101);
                finish();

            }

            @Override
            public void
            onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                Log.e("#errror", message);
            }

        });


    }


    /**
     * Finishes this screen only when request 101 comes back with RESULT_OK; any other code or
     * result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UnityAds.setListener(null);
    }

    /**
     * The ad object sees back first; super then finishes the activity as usual.
     */
    @Override
    public void onBackPressed() {

        startAppAd.onBackPressed();
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the full-screen window flag, hiding the status bar for this screen, before the
        // layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.birthday_activity_frame_select);

        startAppContainer = findViewById(R.id.startApp);
        bannerContainer = findViewById(R.id.baannnerbottom);

        // With no network, the banner is never requested and its container is hidden.
        if (isNetworkAvailable()) {
            loadBannerAd();
            bannerContainer.setVisibility(View.VISIBLE);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }

        UnityAds.load(getString(R.string.interstitial));


        backButton = findViewById(R.id.ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The screen-sized copy replaces the full decode in the same field, so the adapter
        // receives only the smaller bitmap.
        scaledBitmap = BitmapFactory.decodeFile(BIRTHDAY_Activity_Main.selectedImagePath);
        scaledBitmap = scaleToScreen(scaledBitmap);
        loadFrameIds();
        frameList = findViewById(R.id.rvFrameList);
        frameList.setHasFixedSize(true);
        // Two columns. This activity is passed twice, and because it implements
        // FrameAdapter.FrameSelectListener, the adapter can call onFrameSelected on a tap.
        frameList.setLayoutManager(new GridLayoutManager(this, 2));
        frameAdapter = new FrameAdapter(this, frameIds, this, 0, scaledBitmap);
        frameList.setAdapter(frameAdapter);

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home/up item runs onBackPressed, which finishes the screen; super is still called and
     * its result returned for every item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Pause and resume are forwarded so the StartApp ad object follows this activity's lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

}
