/*
 * Shows the finished image from BIRTHDAY_Activity_EditImage.editedBitmap and lets the user share
 * the file at BIRTHDAY_Activity_EditImage.imagePath, so both statics must be set before this
 * screen starts. onCreate builds one shared ACTION_SEND intent, and each direct-share button
 * points it at a target package before starting it. The share-more button instead builds a fresh
 * intent for a chooser. A bottom banner loads only when a network is present, and a fallback
 * banner goes into startAppContainer if it fails. Back, from the key or the back button, opens a
 * rating dialog instead of leaving, and only its remind-later choice closes the screen.
 */
package com.Prinetra.Photo.Frame.Collection.BirthdayPhotoFrame.BIRTHDAY_Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.Prinetra.Photo.Frame.Collection.BirthdayPhotoFrame.R;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import com.varunest.sparkbutton.SparkButton;

import java.io.File;

import unnamed.BaseActivity;

public class BIRTHDAY_Activity_SaveImage extends BaseActivity {


    /**
     * Built once in onCreate and reused by every direct-share button; each button overwrites its
     * target package before starting it, so the package from the last tap stays on the intent.
     */
    public Intent shareIntent;

    public ImageView saveImageView,backButton,facebookButton,instagramButton,whatsappButton,shareMoreButton,homeButton;

    public TextView titleView;

    public RelativeLayout startAppContainer;
    public RelativeLayout bannerContainer;

    /**
     * Created during field initialisation with this activity as its context; onPause, onResume and
     * onBackPressed forward to it.
     */
    public StartAppAd startAppAd = new StartAppAd(this);


    public BannerView unityBanner;
    public LinearLayout bottomBannerLayout;

    /**
     * Asks the package manager for the package's ApplicationInfo with no flags; a
     * NameNotFoundException, thrown for an unknown package, is the false case.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Replays the star animation every two seconds after an initial delay
    public final void startStarLoop(final Dialog dialog) {
        // Handler() binds to the calling thread's looper, so this must run on the main thread,
        // where the star views are touched. The runnable reposts itself until the dialog is
        // dismissed or this screen is destroyed.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Ends the loop once the dialog is closed or the activity is destroyed, so no
                // posted runnable keeps animating views that are gone.
                if (!dialog.isShowing() || isDestroyed()) {
                    return;
                }
                BIRTHDAY_Activity_SaveImage.this.animateStars(dialog);
                handler.postDelayed(this, 2000);
            }
        }, 500);
    }

    /**
     * True only when an active network exists and is connected or connecting; a null active
     * network means none. This gates both banner loading and the store link.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Adds a 320x50 banner to the bottomBanner layout and starts loading it. If loading fails, the
     * listener hides that layout and shows startAppContainer with a fallback banner.
     * setContentView must run first, and startAppContainer must be assigned, because both are used
     * here.
     */
    public final void loadBannerAd() {
        // banner main

        unityBanner = new BannerView(this, getString(R.string.banner_id), new UnityBannerSize(320, 50));

        bottomBannerLayout = findViewById(R.id.bottomBanner);
        bottomBannerLayout.addView(unityBanner);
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
                bottomBannerLayout.setVisibility(View.GONE);
                startAppContainer.setVisibility(View.VISIBLE);

                // The fallback keeps its wrap-content size and sits centred horizontally at the
                // container's bottom edge.
                Banner startAppBanner = new Banner(BIRTHDAY_Activity_SaveImage.this);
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
     * Each star is disabled first so taps cannot toggle it while the dialog is up, then all five
     * play their animation; startStarLoop repeats this every two seconds.
     */
    public void animateStars(Dialog d) {
        d.findViewById(R.id.star_button1).setEnabled(false);
        d.findViewById(R.id.star_button2).setEnabled(false);
        d.findViewById(R.id.star_button3).setEnabled(false);
        d.findViewById(R.id.star_button4).setEnabled(false);
        d.findViewById(R.id.star_button5).setEnabled(false);
        ((SparkButton) d.findViewById(R.id.star_button1)).playAnimation();
        ((SparkButton) d.findViewById(R.id.star_button2)).playAnimation();
        ((SparkButton) d.findViewById(R.id.star_button3)).playAnimation();
        ((SparkButton) d.findViewById(R.id.star_button4)).playAnimation();
        ((SparkButton) d.findViewById(R.id.star_button5)).playAnimation();
    }


    /**
     * Tries the store app through a market URI and falls back to the web details page when no app
     * handles that scheme. Without a network it only shows a toast. The two flags open the store
     * in its own document task rather than on top of this one.
     */
    public void rateApp(Activity activity) {
        if (isNetworkAvailable()) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
            gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                activity.startActivity(gotoMarket);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" +
                                activity.getPackageName())));
            }
        } else {
            Toast.makeText(activity, "No Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a title-less, translucent dialog sized to the display's pixel width and height. It is
     * not cancelable, so back and outside taps leave it open. Rate keeps this screen; remind later
     * closes it.
     */
    public void showRateDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        dialog.getWindow().setLayout(width, height);
        dialog.setContentView(R.layout.birthday_dialog_rate);
        // Called before show(), but the first run is posted 500 ms ahead, so by then the dialog is
        // showing and the isShowing check passes.
        startStarLoop(dialog);

        TextView rateus = dialog.findViewById(R.id.rate);
        TextView remindlater = dialog.findViewById(R.id.remindlater);


        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp(BIRTHDAY_Activity_SaveImage.this);
                dialog.dismiss();
            }
        });


        remindlater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the whole task to the background and then finishes this activity; this is
                // the only path in the dialog that leaves the screen.
                dialog.cancel();
                BIRTHDAY_Activity_SaveImage.this.moveTaskToBack(true);
                BIRTHDAY_Activity_SaveImage.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * super is never called here, so back never finishes the activity directly: the ad object sees
     * the event, then the rating dialog opens.
     */
    @Override
    public void onBackPressed() {

        startAppAd.onBackPressed();
        showRateDialog();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_activity_save);

        startAppContainer = findViewById(R.id.startApp);
        bannerContainer = findViewById(R.id.baannnerbottom);

        // Without a network the banner is never requested and its whole container is hidden.
        if (isNetworkAvailable()) {
            loadBannerAd();
            bannerContainer.setVisibility(View.VISIBLE);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }



        // Asks the ad SDK to load the interstitial placement named in resources.
        UnityAds.load(getString(R.string.interstitial));


        // Installs a VM policy built with no detections enabled, replacing any policy set earlier
        // in the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);

        homeButton = findViewById(R.id.home);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRateDialog();
            }
        });

        // Starts the main screen without finishing this one, so this one stays on the back stack.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), BIRTHDAY_Activity_Main.class));
            }
        });



        saveImageView = findViewById(R.id.saveimage);
        facebookButton = findViewById(R.id.facebook);
        instagramButton = findViewById(R.id.instagram);
        whatsappButton = findViewById(R.id.whatsapp);
        shareMoreButton = findViewById(R.id.sharemore);


        saveImageView.setImageBitmap(BIRTHDAY_Activity_EditImage.editedBitmap);
        try {
            shareIntent = new Intent(Intent.ACTION_SEND);

            // The authority is the package name plus ".provider" and must match a declared
            // FileProvider; a file outside its configured paths makes getUriForFile throw, and the
            // catch below swallows it.
            Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider",
                    new File(BIRTHDAY_Activity_EditImage.imagePath));

            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
                    + " Created By : https://play.google.com/store/apps/details?id=" + getPackageName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        } catch (Exception e) {
        }

        // Direct share Code

        facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The installed check avoids starting an intent no app can take; any exception
                // while sharing shows the same not-installed toast.
                try {
                    // Check if facebook app is installed
                    if (isAppInstalled(BIRTHDAY_Activity_SaveImage.this, "com.facebook.katana")) {
                        shareIntent.setPackage("com.facebook.katana");
                        BIRTHDAY_Activity_SaveImage.this.startActivity(shareIntent);
                    } else {
                        Toast.makeText(BIRTHDAY_Activity_SaveImage.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(BIRTHDAY_Activity_SaveImage.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
        });




        // Same flow as the button above, with a different target package written onto the shared
        // intent.
        instagramButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Check if Instagram app is installed
                    if (isAppInstalled(BIRTHDAY_Activity_SaveImage.this, "com.instagram.android")) {
                        shareIntent.setPackage("com.instagram.android");
                        BIRTHDAY_Activity_SaveImage.this.startActivity(shareIntent);
                    } else {
                        Toast.makeText(BIRTHDAY_Activity_SaveImage.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(BIRTHDAY_Activity_SaveImage.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
        });


        whatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Check if whatsapp app is installed
                    if (isAppInstalled(BIRTHDAY_Activity_SaveImage.this, "com.whatsapp")) {
                        shareIntent.setPackage("com.whatsapp");
                        BIRTHDAY_Activity_SaveImage.this.startActivity(shareIntent);
                    } else {
                        Toast.makeText(BIRTHDAY_Activity_SaveImage.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(BIRTHDAY_Activity_SaveImage.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
        });



        shareMoreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A fresh intent rather than shareIntent, so a package left by an earlier
                // direct-share tap cannot narrow the chooser to one app.
                Intent intent = new Intent(Intent.ACTION_SEND);

                Uri imageUri = FileProvider.getUriForFile(BIRTHDAY_Activity_SaveImage.this, getPackageName() + ".provider",
                        new File(BIRTHDAY_Activity_EditImage.imagePath));

                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
                        + " Created By : https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });


        // Continue only finishes this screen, returning to whatever sits below it on the back
        // stack.
        findViewById(R.id.txcontinue).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();

            }
        });

    }


    /**
     * Pause and resume are forwarded to the StartApp ad object so it follows this activity's
     * lifecycle.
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
