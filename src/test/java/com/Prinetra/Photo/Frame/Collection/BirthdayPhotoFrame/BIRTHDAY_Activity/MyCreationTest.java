/*
 * Writes files straight into Pictures/<app_name>, the folder EditImage saves into, opens the
 * creations screen over them and lays its list out so rows can be tapped. The screen keeps its
 * paths in the static imagePaths, which the adapter shares. Tests read order and content from
 * there and count laid-out children for what is shown.
 */
package com.Prinetra.Photo.Frame.Collection.BirthdayPhotoFrame.BIRTHDAY_Activity;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.Prinetra.Photo.Frame.Collection.BirthdayPhotoFrame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import unnamed.CreationAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built the same way EditImage builds its folder, so both sides agree on where saves live.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.app_name));

    private BIRTHDAY_Activity_MyCreation open() {
        BIRTHDAY_Activity_MyCreation creations = Robolectric.buildActivity(BIRTHDAY_Activity_MyCreation.class).setup().get();
        TestSupport.layOut(creations.recyclerView);
        return creations;
    }

    private CreationAdapter.CreationHolder row(BIRTHDAY_Activity_MyCreation creations, int position) {
        return (CreationAdapter.CreationHolder) creations.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Writes size zero bytes: no image data at all, only a name and a length for the listing
     * filter to judge.
     */
    private void writeBytes(String name, int size) throws IOException {
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void listsSavedImagesNewestPathFirstAndLeavesOutSmallAndOtherFiles() throws Exception {
        // With nothing saved, the list is empty.
        assertEquals(0, open().adapter.getItemCount());

        TestSupport.write(new File(folder, "Image_1.jpg"));
        TestSupport.write(new File(folder, "Image_3.jpeg"));
        writeBytes("Image_2.png", 2000);
        // Image_4.jpg at exactly 1024 bytes is left out, and notes.txt is left out by its name.
        // Image_2.png stays although its bytes are no image, and both TestSupport JPEGs are well
        // over the limit.
        writeBytes("Image_4.jpg", 1024);
        writeBytes("notes.txt", 2000);
        BIRTHDAY_Activity_MyCreation creations = open();
        // Kept paths sort in descending path order: Image_3.jpeg, Image_2.png, Image_1.jpg.
        assertEquals(Arrays.asList(folder + "/Image_3.jpeg", folder + "/Image_2.png", folder + "/Image_1.jpg"), BIRTHDAY_Activity_MyCreation.imagePaths);
        assertEquals(3, creations.recyclerView.getChildCount());
        assertNotNull(row(creations, 0).imageView.getDrawable());
    }

    @Test
    public void tappingAnImageShowsItFullScreen() throws Exception {
        TestSupport.write(new File(folder, "Image_1.jpg"));
        BIRTHDAY_Activity_MyCreation creations = open();
        row(creations, 0).imageView.performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        // The viewer dialog shows the tapped image in its zoom view.
        assertNotNull(((ImageView) viewer.findViewById(R.id.iv_creationzoom)).getDrawable());
    }

    @Test
    public void shareOffersTheImageWithTheStoreLink() throws Exception {
        File image = TestSupport.write(new File(folder, "Image_1.jpg"));
        BIRTHDAY_Activity_MyCreation creations = open();
        row(creations, 0).shareView.performClick();
        Intent chooser = shadowOf(creations).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Here the stream is a plain file URI from Uri.fromFile, unlike the provider URI the save
        // screen sends.
        assertEquals(Uri.fromFile(image), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
    }

    /**
     * Taps delete on the top row, answers the confirmation with the given button, then lays the
     * list out again so the child count reflects the change.
     */
    private void answerDelete(BIRTHDAY_Activity_MyCreation creations, int button) {
        row(creations, 0).deleteView.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        TestSupport.layOut(creations.recyclerView);
    }

    @Test
    public void deleteAsksFirstAndSaysWhenNoImageIsLeft() throws Exception {
        File older = TestSupport.write(new File(folder, "Image_1.jpg"));
        File newer = TestSupport.write(new File(folder, "Image_2.jpg"));
        BIRTHDAY_Activity_MyCreation creations = open();

        // Declining deletes nothing and keeps both rows.
        answerDelete(creations, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(newer.exists());
        assertEquals(2, creations.recyclerView.getChildCount());

        // Row 0 is Image_2.jpg because of the descending order, so confirming removes the newer
        // file; with one image left, no toast appears.
        answerDelete(creations, DialogInterface.BUTTON_POSITIVE);
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, creations.recyclerView.getChildCount());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Removing the last image empties the list and shows the no-image toast.
        answerDelete(creations, DialogInterface.BUTTON_POSITIVE);
        assertFalse(older.exists());
        assertEquals(0, creations.recyclerView.getChildCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyAndBackButtonOpenTheHomeScreen() {
        BIRTHDAY_Activity_MyCreation creations = open();
        // The back key and the on-screen back button both start home and finish the creations
        // screen; each is tried on its own fresh screen.
        creations.onBackPressed();
        assertEquals(BIRTHDAY_Activity_Main.class.getName(), shadowOf(creations).getNextStartedActivity().getComponent().getClassName());
        assertTrue(creations.isFinishing());

        creations = open();
        creations.backButton.performClick();
        assertEquals(BIRTHDAY_Activity_Main.class.getName(), shadowOf(creations).getNextStartedActivity().getComponent().getClassName());
        assertTrue(creations.isFinishing());
    }
}
