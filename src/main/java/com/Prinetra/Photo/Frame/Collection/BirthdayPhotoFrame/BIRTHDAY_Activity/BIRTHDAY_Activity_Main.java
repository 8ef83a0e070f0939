/*
 * Runs the start screen. It sets up Unity Ads, shows a bottom banner when a network is present,
 * asks for storage permissions and makes itself the click listener of three image buttons. The
 * start button opens the gallery picker; onActivityResult turns the picked image into a file path,
 * keeps it in the static selectedImagePath and hands over to the frame-selection screen. The
 * creations button shows an interstitial, from Unity if one is ready and from StartApp otherwise,
 * and moves to the creations screen once that ad closes or cannot show. The rate button opens the
 * store listing, and the StartApp ad object is told of pause, resume and back presses.
 */
package com.Prinetra.Photo.Frame.Collection.BirthdayPhotoFrame.BIRTHDAY_Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Prinetra.Photo.Frame.Collection.BirthdayPhotoFrame.R;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.Mrec;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import unnamed.BaseActivity;

public class BIRTHDAY_Activity_Main extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so the path set in onActivityResult stays reachable after this activity finishes; it
     * stays null until a pick that yields a path succeeds.
     */
    public static String selectedImagePath;
    public BannerView unityBanner;
    public LinearLayout bottomBannerLayout;
    public ImageView startButton;
    public ImageView myCreationButton;
    public ImageView rateButton;
    public RelativeLayout bannerBottomLayout;
    public Mrec mrecView;
    /**
     * Target of the StartApp fallback banner; onCreate assigns it before calling loadBanner,
     * because the banner-failure callback dereferences it.
     */
    public RelativeLayout adContainer;
    public int permissionRequestCode = 1;
    /**
     * Read and write storage are checked and requested together; hasPermissions fails if either is
     * missing.
     */
    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Built during field initialization with this activity as its context; onPause, onResume and
     * onBackPressed forward to it.
     */
    public StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Passed to UnityAds.initialize; false asks for live ads rather than test ads.
     */
    public Boolean testMode = false;

    /**
     * Returns true below API 23, or when context or permissions is null; otherwise returns false
     * at the first permission that is not granted. An empty array also yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True while the active network is connected or still connecting, false when there is no
     * active network; onCreate uses it to decide whether any banner is loaded at all.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Puts a 320 by 50 Unity banner into the bottomBanner layout and starts loading it; of the
     * listener's callbacks only the failure one does anything, and it swaps in a StartApp banner.
     */
    public final void loadBanner() {
        unityBanner = new BannerView(this, getString(R.string.banner_id), new UnityBannerSize(320, 50));
        bottomBannerLayout = findViewById(R.id.bottomBanner);
        bottomBannerLayout.addView(unityBanner);

        unityBanner.load();
        unityBanner.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView bannerView) {
            }
            @Override
            public void onBannerClick(BannerView bannerView) {
            }
            @Override
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                // Fall back to a StartApp banner when the Unity banner fails
                bottomBannerLayout.setVisibility(View.GONE);
                // Reveals the StartApp container in place of the hidden Unity layout.
                adContainer.setVisibility(View.VISIBLE);
                Banner startAppBanner = new Banner(BIRTHDAY_Activity_Main.this);
                RelativeLayout.LayoutParams bannerParameters =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Both rules together place the fallback banner at the bottom centre of
                // adContainer.
                bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adContainer.addView(startAppBanner, bannerParameters);

            }
            @Override
            public void onBannerLeftApplication(BannerView bannerView) {
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1020 is the request code used for the gallery pick in onClick; other results are
        // ignored. The path comes from the DATA column and is stored in the static field before
        // this screen finishes. No row, or a row with no path, leaves the user on this screen.
        if (resultCode == RESULT_OK && requestCode == 1020 && data != null) {
            Uri selectedImage = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};
            // Only the DATA column of the picked URI is asked for; a null cursor stops the method
            // without leaving the screen.
            Cursor cursor = getContentResolver().query(selectedImage, filePath, null, null, null);
            if (cursor == null) {
                return;
            }
            String path = null;
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePath[0]);
                path = cursor.getString(columnIndex);
            }
            // The cursor is closed whether or not a row was found, before the null-path check
            // returns.
            cursor.close();
            if (path == null) {
                return;
            }
            selectedImagePath = path;
            startActivity(new Intent(getApplicationContext(), BIRTHDAY_Activity_SelectFrame.class));
            // Finishing here means backing out of frame selection does not land on this start
            // screen again.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Forwarded before super, so the StartApp SDK sees the back press while the activity is
        // still alive.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ic_rate) {
            // The market scheme is tried first; if no app handles it, the catch opens the same
            // listing over http instead.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // These flags open the store as its own document task rather than on top of this
            // screen.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (id != R.id.llMycreation) {
            if (id == R.id.llStart) {
                // Request code 1020 is the one onActivityResult matches.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1020);
            }
        }else {
            // When a Unity interstitial is ready it is shown and navigation waits for
            // onUnityAdsFinish below; otherwise a StartApp ad is shown and navigation happens in
            // its listener.
            if (UnityAds.isReady(getString(R.string.interstitial))) {
                Log.e("#ready","readt");
                UnityAds.show(BIRTHDAY_Activity_Main.this, getString(R.string.interstitial));
            }else {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        // Whether the StartApp ad was closed here or never shown in
                        // adNotDisplayed, the user ends on the creations screen and this one
                        // finishes.
                        BIRTHDAY_Activity_Main.this.startActivity(new Intent(BIRTHDAY_Activity_Main.this.getApplicationContext(), BIRTHDAY_Activity_MyCreation.class));
                        BIRTHDAY_Activity_Main.this.finish();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        BIRTHDAY_Activity_Main.this.startActivity(new Intent(BIRTHDAY_Activity_Main.this.getApplicationContext(), BIRTHDAY_Activity_MyCreation.class));
                        BIRTHDAY_Activity_Main.this.finish();
                    }
                });
            }

            //Add Listener
            UnityAds.setListener(new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                    Log.e("#onUnityAdsReady","placementId");
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    Log.e("#start",placementId);
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                    // Navigation happens for every finish state, so a Unity ad that completes, is
                    // skipped or ends in error all lead to the creations screen.
                    startActivity(new Intent(BIRTHDAY_Activity_Main.this.getApplicationContext(), BIRTHDAY_Activity_MyCreation.class));
                    BIRTHDAY_Activity_Main.this.finish();
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                    Log.e("#errror",message);
                }
            });

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.birthday_activity_main);
        // Initialization comes before the banner and the interstitial load further down; testMode
        // keeps it in live mode.
        UnityAds.initialize(this, getString(R.string.unity_id), testMode);
        //Add Listener
        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {

            }

            @Override
            public void onUnityAdsStart(String s) {

            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                Log.e("#maimnerr",message);
            }
        });
        StartAppAd.disableSplash();
        mrecView = findViewById(R.id.startApp);
        adContainer = findViewById(R.id.startApp);
        // Wraps the whole banner area, which is hidden outright when offline so no empty ad space
        // shows.
        bannerBottomLayout = findViewById(R.id.baannnerbottom);
        if(isNetworkAvailable()){
            loadBanner();
            bannerBottomLayout.setVisibility(View.VISIBLE);
        }
        else {
            bannerBottomLayout.setVisibility(View.GONE);
        }
        // Preloads the interstitial placement so that isReady in onClick can find it loaded.
        UnityAds.load(getString(R.string.interstitial));
        // The request goes out only when at least one permission is missing; below API 23
        // hasPermissions returns true, so nothing is requested.
        if (!hasPermissions(this, this.permissions)) {
            ActivityCompat.requestPermissions(this, this.permissions, this.permissionRequestCode);
        }
        // All three buttons share this activity as listener, so every click goes through the id
        // checks in onClick.
        this.startButton = findViewById(R.id.llStart);
        this.startButton.setOnClickListener(this);
        this.myCreationButton = findViewById(R.id.llMycreation);
        this.myCreationButton.setOnClickListener(this);
        this.rateButton = findViewById(R.id.ic_rate);
        this.rateButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.startAppAd.onResume();
    }
}
