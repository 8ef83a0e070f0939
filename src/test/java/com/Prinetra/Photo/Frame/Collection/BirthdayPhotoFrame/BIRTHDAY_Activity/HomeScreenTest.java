/*
 * Each test builds a fresh home screen with open(), which runs setup and idles the main looper so
 * posted work has run. It then checks one behaviour through shadows: banners by connectivity, the
 * permission request, the gallery pick through a fake content provider, the creations button,
 * rating and back. Connectivity and granted permissions are read when the screen is created, so
 * tests change them and open a new instance rather than reuse the first.
 */
package com.Prinetra.Photo.Frame.Collection.BirthdayPhotoFrame.BIRTHDAY_Activity;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.startapp.sdk.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private BIRTHDAY_Activity_Main open() {
        BIRTHDAY_Activity_Main main = Robolectric.buildActivity(BIRTHDAY_Activity_Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensWithTheStartAppBannerOnlineAndNoBannerOffline() {
        BIRTHDAY_Activity_Main main = open();
        assertTrue(main.startButton.isShown() && main.myCreationButton.isShown() && main.rateButton.isShown());
        assertEquals(View.VISIBLE, main.bannerBottomLayout.getVisibility());
        // Online, the bottom banner holder is visible, the other bottom layout is hidden, and the
        // mrec view holds a Banner as its first child.
        assertEquals(View.GONE, main.bottomBannerLayout.getVisibility());
        assertEquals(View.VISIBLE, main.mrecView.getVisibility());
        assertTrue(main.mrecView.getChildAt(0) instanceof Banner);

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // A null active network is only seen by a newly created screen, which then hides the
        // bottom banner.
        assertEquals(View.GONE, open().bannerBottomLayout.getVisibility());
    }

    @Test
    public void asksForStoragePermissionsOnlyWhileTheyAreMissing() {
        BIRTHDAY_Activity_Main main = open();
        // The request asks for exactly the activity's permissions array, in its order.
        assertArrayEquals(main.permissions, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(main.permissions);
        // Once they are granted, a new screen asks for nothing.
        assertNull(shadowOf(open()).getLastRequestedPermission());
    }

    @Test
    public void startPicksAGalleryImageAndOpensTheFrameScreen() throws Exception {
        final File photo = TestSupport.write(new File(app.getFilesDir(), "gallery/photo.jpg"));
        ShadowContentResolver.registerProviderInternal("gallery", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The path decides the answer: /none gives a null cursor, /empty a cursor with no
                // rows, /nopath a row holding null, and any other path a row with the test photo's
                // path.
                if (uri.getPath().equals("/none")) {
                    return null;
                }
                MatrixCursor cursor = new MatrixCursor(projection);
                if (!uri.getPath().equals("/empty")) {
                    cursor.addRow(new Object[]{uri.getPath().equals("/nopath") ? null : photo.getPath()});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        BIRTHDAY_Activity_Main main = open();
        main.startButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(1020, pick.requestCode);

        // Clears the pick intent so the loop below sees only what the results start.
        shadowOf(main).clearNextStartedActivities();
        for (String nothing : new String[]{"none", "empty", "nopath"}) {
            // None of the three empty answers may start a screen or close the home screen.
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/" + nothing)));
            assertNull(shadowOf(main).getNextStartedActivity());
            assertFalse(main.isFinishing());
        }

        // A real row stores the photo's file path in the static, starts the frame screen and
        // finishes home.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
        assertEquals(photo.getPath(), BIRTHDAY_Activity_Main.selectedImagePath);
        assertEquals(BIRTHDAY_Activity_SelectFrame.class.getName(), nextStarted(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void myCreationPassesTheInterstitialAndOpensTheCreations() {
        BIRTHDAY_Activity_Main main = open();
        main.myCreationButton.performClick();
        // The creations screen must open even through the interstitial path, and home finishes.
        assertEquals(BIRTHDAY_Activity_MyCreation.class.getName(), nextStarted(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateOpensTheStorePageOrTheWebPageWhenNoStoreApp() {
        BIRTHDAY_Activity_Main main = open();
        main.rateButton.performClick();
        // By default startActivity succeeds, so the first choice, the market link, is what starts.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(main).getNextStartedActivity().getData());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With activity checking on, an intent that nothing resolves throws. Only the web URL has
        // a resolver, so the market attempt fails and the click falls back to the web page.
        shadowOf(app).checkActivities(true);
        main.rateButton.performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void backFinishesTheHomeScreen() {
        BIRTHDAY_Activity_Main main = open();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
