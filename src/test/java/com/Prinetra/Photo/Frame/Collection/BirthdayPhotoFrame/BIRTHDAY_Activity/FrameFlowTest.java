/*
 * Each test starts on the real frame grid, or on the save screen reached by saveWithFrame4. It
 * moves between screens only through the intents the previous screen started, which next() picks
 * up and replays. Data crosses screens in static fields (selectedImagePath, frameIndex,
 * editedBitmap, imagePath), so pickAPhoto writes a fresh photo and sets the path before every
 * test. Public storage is pointed at one class-wide temporary folder, where saves land and where
 * share URIs resolve.
 */
package com.Prinetra.Photo.Frame.Collection.BirthdayPhotoFrame.BIRTHDAY_Activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.Prinetra.Photo.Frame.Collection.BirthdayPhotoFrame.R;
import com.varunest.sparkbutton.SparkButton;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo's way from the frame grid through the edit screen to the save screen. */
@RunWith(RobolectricTestRunner.class)
public class FrameFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Share URIs must start with this prefix: the package name plus .provider.
     */
    private final String provider = "content://" + app.getPackageName() + ".provider/";
    /** FileProvider keeps the storage root it first sees for the whole run, so it stays one folder. */
    @ClassRule
    public static final TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void pickAPhoto() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        // Both roots point to the same folder, so the Pictures directory EditImage writes into
        // sits inside the temporary folder.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.getRoot().toPath());
        // Sets the home screen's static directly, skipping the gallery pick; the photo is
        // TestSupport's 160x120 JPEG.
        BIRTHDAY_Activity_Main.selectedImagePath = TestSupport.write(new File(app.getFilesDir(), "photo.jpg")).getPath();
    }

    /**
     * Takes the intent the earlier screen started and checks its target. It builds that screen
     * from the intent through create, start and resume, then runs the work that setup posted to
     * the main looper.
     */
    private <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private BIRTHDAY_Activity_SelectFrame openFrames() {
        return Robolectric.buildActivity(BIRTHDAY_Activity_SelectFrame.class).setup().get();
    }

    /** Frame 4 chosen and saved: the save screen that opens. */
    private BIRTHDAY_Activity_SaveImage saveWithFrame4() {
        BIRTHDAY_Activity_SelectFrame frames = openFrames();
        // Rows exist only after a layout pass; findViewHolderForAdapterPosition returns null
        // before it.
        TestSupport.layOut(frames.frameList);
        // Position 3 is the fourth cell, so frameIndex becomes 3 and the frame is
        // birthday_frame_4, which the saving test compares pixels against.
        frames.frameList.findViewHolderForAdapterPosition(3).itemView.performClick();
        BIRTHDAY_Activity_EditImage edit = next(frames, BIRTHDAY_Activity_EditImage.class);
        edit.findViewById(R.id.txsave).performClick();
        return next(edit, BIRTHDAY_Activity_SaveImage.class);
    }

    @Test
    public void frameScreenListsTwelveFramesOverThePhotoInTwoColumns() {
        BIRTHDAY_Activity_SelectFrame frames = openFrames();
        assertEquals(12, frames.frameAdapter.getItemCount());
        assertEquals(2, ((GridLayoutManager) frames.frameList.getLayoutManager()).getSpanCount());
        TestSupport.layOut(frames.frameList);
        // The last cell, position 11, carries birthday_frame_12 over the very bitmap object the
        // frame screen scaled.
        View cell = frames.frameList.findViewHolderForAdapterPosition(11).itemView;
        assertSame(frames.scaledBitmap, ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.iv_photo)).getDrawable()).getBitmap());
        assertEquals(R.drawable.birthday_frame_12, shadowOf(((ImageView) cell.findViewById(R.id.iv_frame)).getDrawable()).getCreatedFromResId());

        frames.backButton.performClick();
        assertTrue(frames.isFinishing());
    }

    @Test
    public void choosingAFrameOpensTheEditScreenWithIt() {
        BIRTHDAY_Activity_SelectFrame frames = openFrames();
        TestSupport.layOut(frames.frameList);
        frames.frameList.findViewHolderForAdapterPosition(5).itemView.performClick();
        // The static is set and the grid is already finishing before the edit screen is built.
        assertEquals(5, BIRTHDAY_Activity_EditImage.frameIndex);
        assertTrue(frames.isFinishing());
        BIRTHDAY_Activity_EditImage edit = next(frames, BIRTHDAY_Activity_EditImage.class);
        assertSame(BIRTHDAY_Activity_EditImage.editedBitmap, ((BitmapDrawable) edit.editImageView.getDrawable()).getBitmap());
    }

    @Test
    public void savingWritesTheFramedPhotoAndShowsIt() {
        BIRTHDAY_Activity_SaveImage save = saveWithFrame4();
        File saved = new File(BIRTHDAY_Activity_EditImage.imagePath);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.app_name));
        assertEquals(folder, saved.getParentFile());
        // Over 1024 bytes, so the my-creations screen, which leaves out files of 1024 bytes or
        // less, will list it.
        assertTrue(saved.length() > 1024);
        Bitmap framed = BIRTHDAY_Activity_EditImage.editedBitmap;
        assertSame(framed, ((BitmapDrawable) save.saveImageView.getDrawable()).getBitmap());
        // the photo's size, with the frame's border along its edge
        assertEquals(160, framed.getWidth());
        // The result's top-left pixel equals the frame's own top-left pixel, which shows the frame
        // was drawn over the photo there.
        assertEquals(BitmapFactory.decodeResource(app.getResources(), R.drawable.birthday_frame_4).getPixel(0, 0), framed.getPixel(0, 0));
    }

    @Test
    public void directShareSendsTheSavedImageToAnInstalledAppOnly() {
        BIRTHDAY_Activity_SaveImage save = saveWithFrame4();
        // With none of the three packages installed, a toast appears and no intent goes out.
        save.facebookButton.performClick();
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(save).getNextStartedActivity());

        // Expected URI: provider prefix, the pictures path, the app-name folder and the saved file
        // name. The sent URI is decoded before comparing, since the app name may be
        // percent-encoded in it.
        String image = provider + "pictures/" + app.getString(R.string.app_name) + "/" + new File(BIRTHDAY_Activity_EditImage.imagePath).getName();
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.whatsapp"};
        ImageView[] buttons = {save.facebookButton, save.instagramButton, save.whatsappButton};
        for (int i = 0; i < apps.length; i++) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = apps[i];
            // Installs one more package per round; each click must then send ACTION_SEND addressed
            // to that package alone.
            shadowOf(app.getPackageManager()).installPackage(installed);
            buttons[i].performClick();
            Intent sent = shadowOf(save).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            assertEquals(image, Uri.decode(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString()));
        }
    }

    @Test
    public void shareMoreOffersTheImageWithTheStoreLink() {
        BIRTHDAY_Activity_SaveImage save = saveWithFrame4();
        save.shareMoreButton.performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a share intent whose stream is a provider URI and whose text ends with
        // the store details link.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith(provider));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
    }

    @Test
    public void homeOpensTheHomeScreenAndContinueClosesTheSaveScreen() {
        BIRTHDAY_Activity_SaveImage save = saveWithFrame4();
        save.homeButton.performClick();
        assertEquals(BIRTHDAY_Activity_Main.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        // Home starts the main screen but leaves the save screen open; only continue finishes it.
        assertFalse(save.isFinishing());
        save.findViewById(R.id.txcontinue).performClick();
        assertTrue(save.isFinishing());
    }

    /**
     * Back key and back button both show the rate dialog; the newest dialog is returned after
     * checking it is showing.
     */
    private Dialog rateDialog(BIRTHDAY_Activity_SaveImage save, boolean backKey) {
        if (backKey) {
            save.onBackPressed();
        } else {
            save.backButton.performClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backOpensTheRateDialogWithAnimatedStars() {
        BIRTHDAY_Activity_SaveImage save = saveWithFrame4();
        Dialog dialog = rateDialog(save, true);
        SparkButton star = dialog.findViewById(R.id.star_button5);
        assertTrue(star.isEnabled());
        // 600 ms of looper time is enough for the fifth star to become disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(star.isEnabled());

        dialog.findViewById(R.id.rate).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(save).getNextStartedActivity().getData());
        // Rating closes the dialog and opens the market link while the save screen stays.
        assertFalse(save.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // ZERO means nothing is left queued, so every delayed task the dialog scheduled has run
        // within three seconds.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void rateWithoutANetworkOnlySaysSo() {
        BIRTHDAY_Activity_SaveImage save = saveWithFrame4();
        // A null active network makes the device look offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Dialog dialog = rateDialog(save, false);
        dialog.findViewById(R.id.rate).performClick();
        // Offline, rating only shows the toast and closes the dialog, starting nothing.
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(save).getNextStartedActivity());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void remindLaterLeavesTheApp() {
        BIRTHDAY_Activity_SaveImage save = saveWithFrame4();
        rateDialog(save, false).findViewById(R.id.remindlater).performClick();
        // Remind later sends the task to the back and finishes the save screen.
        assertTrue(shadowOf(save).isTaskMovedToBack());
        assertTrue(save.isFinishing());
    }
}
