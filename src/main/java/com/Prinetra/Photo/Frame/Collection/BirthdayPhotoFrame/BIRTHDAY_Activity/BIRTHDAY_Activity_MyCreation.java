/*
 * Lists the images saved in an app-named folder under the public Pictures directory as a single
 * column and lets the user view, share or delete each one. onCreate clears and refills the static
 * imagePaths list through scanImages, reverses it and gives it to CreationAdapter. The adapter
 * calls back into shareImage, viewImage and deleteImage with list positions. Each of these indexes
 * imagePaths directly, so positions must match the list the adapter shows. As on the start screen,
 * a Unity banner is loaded when online with a StartApp fallback, and back always returns to the
 * start screen.
 */
package com.Prinetra.Photo.Frame.Collection.BirthdayPhotoFrame.BIRTHDAY_Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Prinetra.Photo.Frame.Collection.BirthdayPhotoFrame.R;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.BaseActivity;
import unnamed.CreationAdapter;

public class BIRTHDAY_Activity_MyCreation extends BaseActivity implements CreationAdapter.ItemActionListener {
    /**
     * Static and shared: onCreate clears it before each scan, the adapter receives this same list,
     * and deleteImage removes from it by position.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public BannerView unityBanner;
    public LinearLayout bottomBannerLayout;
    public ImageView backButton;
    public TextView titleText;
    public RecyclerView recyclerView;
    public String fromSource;
    public CreationAdapter adapter;
    public RelativeLayout bannerBottomLayout;
    public RelativeLayout adContainer;
    public StartAppAd startAppAd = new StartAppAd(this);

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Collects the paths of files larger than 1024 bytes whose path contains .jpg, .png or .jpeg
     * anywhere, not only at the end. The list is sorted again after every add, so it ends in
     * ascending string order whatever order listFiles gives; for example, IMG_10.jpg sorts before
     * IMG_2.jpg because '1' is less than '2'.
     */
    public final void scanImages(File fileLocation) {
        File[] listFile = fileLocation.listFiles();
        // listFiles returns null when the folder does not exist or is not a directory; the list
        // then stays empty.
        if (listFile != null) {
            for (int i = (listFile.length - 1); i >= 0; i--) {
                String fileAbsolute = listFile[i].toString();
                File image = listFile[i];
                Log.d(String.valueOf(image.length()), String.valueOf(image.length()));
                // Files of 1 KB or less are logged and left out of the list; nothing is deleted
                // here.
                if (image.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (image.toString().contains(".jpg") || image.toString().contains(".png") || image.toString().contains(".jpeg")) {
                    imagePaths.add(fileAbsolute);
                    Collections.sort(imagePaths);
                }
                System.out.println(fileAbsolute);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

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
                adContainer.setVisibility(View.VISIBLE);
                Banner startAppBanner = new Banner(BIRTHDAY_Activity_MyCreation.this);
                RelativeLayout.LayoutParams bannerParameters =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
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
    public void shareImage(int position) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        // The stream is a file-scheme URI built from the stored absolute path.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePaths.get(position))));
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }

    @Override
    public void viewImage(int selectedPosition) {
        Dialog mydialog = new Dialog(this);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        // The window feature has to be requested before setContentView, which Android rejects once
        // content is set.
        mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mydialog.cancel();
        mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mydialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mydialog.setContentView(R.layout.birthday_activity_viewer);
        mydialog.getWindow().setLayout(width, height);
        ((ImageView) mydialog.findViewById(R.id.iv_creationzoom)).setImageURI(Uri.parse(imagePaths.get(selectedPosition)));

        mydialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back, whether from the system key or from the back icon, starts the main screen with
        // CLEAR_TOP and NEW_TASK and finishes this one, instead of popping the stack.
        Intent intent_main = new Intent(this, BIRTHDAY_Activity_Main.class);
        intent_main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent_main);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_activity_my_creation);
        // Looked up before loadBanner so the banner-failure callback can add the StartApp fallback
        // to it.
        adContainer = findViewById(R.id.startApp);
        bannerBottomLayout = findViewById(R.id.baannnerbottom);

        if (isNetworkAvailable()) {
            loadBanner();
            bannerBottomLayout.setVisibility(View.VISIBLE);
        } else {
            bannerBottomLayout.setVisibility(View.GONE);
        }

        // Preloads the Unity interstitial placement, as the start screen does.
        UnityAds.load(getString(R.string.interstitial));
        this.backButton = findViewById(R.id.iv_back);
        this.titleText = findViewById(R.id.textTitle);
        this.fromSource = getIntent().getStringExtra("From");
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BIRTHDAY_Activity_MyCreation.this.onBackPressed();
            }
        });
        // Cleared first because the static list would otherwise still hold entries from an earlier
        // visit.
        imagePaths.clear();
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        String folder = getString(R.string.app_name);
        // Builds Pictures/<app name>/ from the public Pictures directory and the app_name string.
        File targetLocation = new File(path + "/" + folder + "/");
        scanImages(targetLocation);
        this.recyclerView = findViewById(R.id.rv_mycreation);
        this.recyclerView.setHasFixedSize(true);
        // A span count of 1 lays the grid out as a single column.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // Reversing the ascending sort from scanImages puts the list in descending path order, so
        // IMG_2.jpg shows above IMG_10.jpg.
        Collections.reverse(imagePaths);
        // The adapter gets the same static list that deleteImage later shrinks before calling
        // refreshItems.
        this.adapter = new CreationAdapter(this, this, imagePaths);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The StartApp object is paused and resumed together with the activity.
        this.startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.startAppAd.onResume();
    }

    @Override
    public void deleteImage(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Delete...");
        builder.setMessage("Are you sure you want delete this?");
        builder.setIcon(R.drawable.birthday_trash);
        Log.e("#posx", String.valueOf(position));
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Log.e("#pos", String.valueOf(position));
                File file = new File(imagePaths.get(position));
                if (file.exists()) {
                    file.delete();
                }
                // The entry is removed from the list even when the file was already gone, so the
                // list no longer shows a missing file.
                imagePaths.remove(position);
                // Called after the removal so the adapter redraws from the shortened list.
                BIRTHDAY_Activity_MyCreation.this.adapter.refreshItems();
                // When the last image has been deleted, a toast tells the user that none is left.
                if (imagePaths.size() == 0) {
                    Toast.makeText(BIRTHDAY_Activity_MyCreation.this, "No Image Found..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // NO only dismisses the dialog; the file and the list stay as they were.
                dialogInterface.cancel();
            }
        });
        builder.show();
    }
}
