/*
 * Makes real JPEG files on disk and runs a RecyclerView through measure and layout by hand.
 */
package com.Prinetra.Photo.Frame.Collection.BirthdayPhotoFrame.BIRTHDAY_Activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** Photos as a camera or the gallery would leave them, and lists laid out as on screen. */
final class TestSupport {
    private TestSupport() {
    }

    /** A 160x120 JPEG of a colour gradient, well over the 1024 bytes that my-creations asks for. */
    static File write(File file) throws IOException {
        int[] pixels = new int[160 * 120];
        for (int i = 0; i < pixels.length; i++) {
            // Red follows the column and green the row; blue steps by 7 per pixel modulo 256, so
            // pixel 161 is rgb(1, 1, 103).
            pixels[i] = Color.rgb(i % 160, i / 160, (i * 7) % 256);
        }
        // Callers pass files in folders that may not exist yet, such as gallery/ or the app's
        // Pictures folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Lays every row of the list out, as scrolling through it would, so that each can be tapped. */
    static void layOut(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // Exact width with unspecified height lets the list grow to hold every row, and laying it
        // out at that measured height binds them all.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }
}
