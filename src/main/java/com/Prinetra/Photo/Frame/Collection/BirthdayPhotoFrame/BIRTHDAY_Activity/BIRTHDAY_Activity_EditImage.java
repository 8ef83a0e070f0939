/*
 * Framing happens once, in onCreate, from statics that earlier screens leave behind: the photo
 * path from the main screen and frameIndex from the frame grid. The result is kept in the static
 * editedBitmap, which the save screen shows as the very same object. imagePath is set only after
 * the JPEG is written, just before the save screen starts.
 */
package com.Prinetra.Photo.Frame.Collection.BirthdayPhotoFrame.BIRTHDAY_Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.Prinetra.Photo.Frame.Collection.BirthdayPhotoFrame.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.BaseActivity;

/**
 * Shows the picked photo with the chosen frame over it. Save writes that picture as a JPEG into
 * Pictures/<app_name>/, the folder the my-creations screen scans, and opens the save screen with
 * it through the static fields below.
 */
public class BIRTHDAY_Activity_EditImage extends BaseActivity {
    /**
     * Index into BIRTHDAY_Activity_SelectFrame.frameIds. The frame grid stores the tapped cell's
     * position here, so cell 5 gives 5, and onCreate needs it in range.
     */
    public static int frameIndex;
    public static Bitmap editedBitmap;
    public static String imagePath;

    public ImageView editImageView;

    /**
     * Draws the frame, scaled to the photo's size, over a mutable copy of the photo.
     */
    public final Bitmap applyFrame(Bitmap photo, Bitmap frame) {
        // BitmapFactory returns immutable bitmaps and a Canvas needs a mutable one, so drawing
        // goes onto a copy and the decoded photo is left as it was.
        Bitmap framed = photo.copy(Bitmap.Config.ARGB_8888, true);
        // The frame is stretched to the photo, never the reverse: a 160x120 photo yields a 160x120
        // result whatever the frame's own size.
        new Canvas(framed).drawBitmap(Bitmap.createScaledBitmap(frame, framed.getWidth(), framed.getHeight(), true), 0, 0, null);
        return framed;
    }

    public final void saveImage() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        folder.mkdirs();
        File file = new File(folder, "Image_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            editedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("#save", e.toString());
            return;
        }
        imagePath = file.getPath();
        startActivity(new Intent(getApplicationContext(), BIRTHDAY_Activity_SaveImage.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.birthday_activity_edit);
        editedBitmap = applyFrame(BitmapFactory.decodeFile(BIRTHDAY_Activity_Main.selectedImagePath),
                BitmapFactory.decodeResource(getResources(), BIRTHDAY_Activity_SelectFrame.frameIds.get(frameIndex)));
        editImageView = findViewById(R.id.editimage);
        editImageView.setImageBitmap(editedBitmap);
        findViewById(R.id.txsave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }
}
